/*
 * Runs one level of an untangling puzzle: orbs joined by lines are scattered at random, the player
 * drags them, and the level is complete when every orb reaches state 2. createElements must run
 * first, since it builds the orbs and lines, scrambles them and fills the cached buffer that draw
 * and the other methods depend on. tangleCheck recomputes line crossings and orb states after
 * moves, reporting points to the owning activity. The bonus orb path goes showBonusOrb, then
 * animateBonusOrb each frame, with selectOrb able to end it early by setting b_rotate to
 * BONUSTIME.
 */
package com.mirono.plateau;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.mirono.angame2D.Sprite;

public class PlateauWorld {

	PlateauProto activity;

	/**
	 * Scrambled start positions as flat x,y pairs, one pair per orb, so restartLevel can animate
	 * back to them.
	 */
	int[] problem;
	int[] solution;

	/**
	 * Fully transparent white, used to clear the buffer so only drawn lines and orbs cover what
	 * lies below it.
	 */
	int ecolor = Color.argb(0, 255, 255, 255);

	Bitmap[] orbtex = new Bitmap[6];
	Bitmap[] linetex = new Bitmap[3];
	Bitmap[] b_orbtex = new Bitmap[6];
	/**
	 * Turns bitmap filtering on; remfil below turns it off again after line drawing.
	 */
	PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	PaintFlagsDrawFilter remfil = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);


	public boolean completed = false;

	final int BONUSTIME = 25;

	public PlateauWorld(Context context, PlateauProto thisactivity) {
		activity = thisactivity;

		bufferbm = Bitmap.createBitmap(320,460, Bitmap.Config.ARGB_8888);
		buffer = new Canvas(bufferbm);
		
		this.context = context;

		linetex[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rline);
		linetex[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oline);
		linetex[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.gline);
		orbtex[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.red);
		orbtex[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.redsel);
		orbtex[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.orange);
		orbtex[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.orangesel);
		orbtex[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.green);
		orbtex[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.greensel);

		b_orbtex[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
		b_orbtex[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.blacksel);
		b_orbtex[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue);
		b_orbtex[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bluesel);
		b_orbtex[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.white);
		b_orbtex[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.whitesel);

		bonusglowbm = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonusglow);

	}
	Context context;

	Line alllines[];
	Orb allorbs[];

	public Orb selectedorb = null;

	/**
	 * Both arrays are flat pairs: list holds one x,y solution pair per orb, and lines holds pairs
	 * of 1-based orb numbers, so the pair 1,3 joins allorbs[0] and allorbs[2]. Orbs must exist
	 * before lines, and lines before initOver, which runs once all lines are attached.
	 */
	public final boolean createElements(int[] list, int[] lines) {
		int n = list.length/2;
		allorbs = new Orb[n];
		alllines = new Line[lines.length/2];

		solution = list;
		problem = new int[solution.length];
		
		bonusorb = new Orb(0, 0, b_orbtex);
		//Generate the Orbs
		for(int i = 0; i < n; i++) {
			Orb orb = new Orb(0,0, orbtex);
			allorbs[i] = orb;
		}
		//Generate the corresponding lines
		int m = lines.length/2;
		for(int i = 0; i < m; i++) {
			Line line = new Line(allorbs[lines[i*2]-1], allorbs[lines[i*2+1]-1], linetex);
			alllines[i] = line;
		}
		//Initialize the orbs, with children and partners
		for(int i = 0; i < n; i++) {
			allorbs[i].initOver();
		}

		jumbleOrbs();

		createBuffer();

		bonussprite = new Sprite(0,0,104,104, bonusglowbm, true);

		System.gc();
		return true;
	}

	//reset all orbs to a random position, repeating until at least one orb is not green
	public final void jumbleOrbs() {
		Orb[] orbs = allorbs;
		int n = orbs.length;

		// x lands in 25..299 and y in 25..429, inside the 320x460 buffer. The scramble is drawn
		// again while every orb is in state 2, so a level never starts already solved.
		do{
			for(int i = 0; i < n; i++) {
				problem[i*2] = (int) (Math.random()*275.0)+25;
				problem[i*2+1] = (int) (Math.random()*405.0)+25;
			}
			for(int i = 0; i < n; i++) {
				orbs[i].setPosition(problem[i*2], problem[i*2+1]);
			}

			tangleCheck(false);
			int unsolved = 0;
			for(int i = 0; i < n; i++) {
				if(orbs[i].state != 2) unsolved++;
			}
			if (unsolved == 0)	continue;
			else break;
		}while(true);
		
	}

	//Lines check if they intersect
	//if they do, they're tangled
	public final void tangleCheck(boolean shouldcheck) {
		completed = false;
		Line[] lines = alllines;
		int n = lines.length;
		Orb[] orbs = allorbs;
		int no = orbs.length;

		for(int i = 0; i < n; i++) {
			lines[i].setTangle(false);
		}

		for(int i = 0; i < n; i++) {
			// The inner loop stops as soon as j reaches i, so each pair is tested once, with j
			// below i.
			for(int j = 0; j < n && i != j; j++) {
				if(lines[i].intersects(lines[j])) {
					lines[i].setTangle(true);
					lines[j].setTangle(true);
				}
			}
		}

		boolean won = true;
		int scores = 0;
		// Each orb's updateState return is summed and then scaled by 1000, and points go to the
		// activity only when shouldcheck is set.
		for(int i = 0; i < no; i++) {
			int k = orbs[i].updateState();
			scores += k;
			won &= (orbs[i].state == 2);
		}
		scores *= 1000;
		if(scores != 0) if(shouldcheck) activity.addScores(scores, 0);
		if(won) {
			completed = won;
			// Makes the next animateBonusOrb call end any bonus animation.
			b_rotate = BONUSTIME;
		}

		for(int i = 0; i < n; i++) {
			lines[i].updateState();
		}

	}
	
	final static int STEPSIZE = 10;
	/**
	 * Static and shared by restartLevel and solveLevel, so one animation should finish before the
	 * other starts.
	 */
	static int currentstep = STEPSIZE/2;

	/**
	 * Each call moves every orb 1/currentstep of its remaining distance toward its scrambled
	 * position, landing exactly on the last step. With 12 pixels left: 12/5=2, 10/4=2, 8/3=2,
	 * 6/2=3, 3/1=3. Returns true once all five steps are done, after rechecking tangles.
	 */
	public final boolean restartLevel(boolean shouldcheck) {
		b_rotate = BONUSTIME;
		boolean retval = false;

		if (currentstep == 0) {
			currentstep = STEPSIZE/2;
		}

		Orb[] orbs = allorbs;
		int n = orbs.length;

		for(int i = 0; i < n; i++) {
			Orb orb = orbs[i];
			int ix = orb.getPosition().x;
			int iy = orb.getPosition().y;
			int dx = problem[i*2]   - orb.getPosition().x;
			int dy = problem[i*2+1] - orb.getPosition().y;

			dx /= currentstep;
			dy /= currentstep;

			orb.setPosition(ix+dx, iy+dy);
		}
		currentstep--;

		if (currentstep == 0) {
			tangleCheck(shouldcheck);
			retval = true;
		}

		return retval;

	}	
	
	/**
	 * Same five-step animation as restartLevel, aimed at the solution positions. At the end it
	 * forces every orb and line to state 2 instead of calling tangleCheck, so no points are added.
	 */
	public final boolean solveLevel() {
		b_rotate = BONUSTIME;
		boolean retval = false;

		if (currentstep == 0) {
			currentstep = STEPSIZE/2;
		}

		Orb[] orbs = allorbs;
		int n = orbs.length;

		for(int i = 0; i < n; i++) {
			Orb orb = orbs[i];
			int ix = orb.getPosition().x;
			int iy = orb.getPosition().y;
			int dx = solution[i*2]   - orb.getPosition().x;
			int dy = solution[i*2+1] - orb.getPosition().y;

			dx /= currentstep;
			dy /= currentstep;

			orb.setPosition(ix+dx, iy+dy);
		}
		currentstep--;

		if (currentstep == 0) {
			for(int i = 0; i < allorbs.length; i++) allorbs[i].setState(2);
			for(int i = 0; i < alllines.length; i++) alllines[i].setState(2);
			retval = true;
		}

		return retval;
	}
	
	boolean bonusshown = false;
	int b_rotate = 0;;
	Bitmap bonusglowbm;
	Sprite bonussprite;
	
	Orb bonusorb;
	int lastbonusno;
	
	public final void showBonusOrb () {
		int n = allorbs.length;
		Orb chosen;
		do {
			chosen = allorbs[(int)(Math.random()*n)];
			if (chosen.selected) {
				chosen = null;
				continue;
			}
			else
				break;
		} while (true);
		
		// Yields 0, 1 or 2, which selects the bonus orb's look and, through selectOrb, its sound
		// and message.
		lastbonusno = (int)Math.floor(Math.random()*2.9);
		bonusorb.setPosition(chosen.getPosition());
			bonusorb.setState(lastbonusno);

		bonussprite.setPosition(chosen.getPosition());
		
		bonusshown = true;
	}
	
	/**
	 * Rotates the glow 5 degrees per call about its position. Starting from 0, it returns false on
	 * the 25th call, hiding the bonus.
	 */
	public final boolean animateBonusOrb () {
		b_rotate++;
		bonussprite.getMatrix().postRotate(5, bonussprite.getPosition().x, bonussprite.getPosition().y);
		if(b_rotate >= BONUSTIME) {
			b_rotate = 0;
			bonusshown = false;
			return false;
		}
		else
			return true;
	}

	/**
	 * Child lines of the selected orb are drawn first, so they sit under the cached buffer. The
	 * bonus and the selected orb are drawn last, on top of everything else.
	 */
	public final void draw(Canvas canvas) {

		if(selectedorb != null) {
			Line[] list = selectedorb.childlines;
			canvas.setDrawFilter(setfil);
			for(int i = 0, len = list.length; i < len; i++) {
				list[i].drawWithMatrix(canvas);
			}
			canvas.setDrawFilter(remfil);
		}

		canvas.drawBitmap(bufferbm, 0, 0, null);

		if(bonusshown) {
			bonussprite.drawWithMatrix(canvas);
			bonusorb.draw(canvas);
		}

		if(selectedorb != null) {
			selectedorb.draw(canvas);			
		}

	}


	Bitmap bufferbm;
	Canvas buffer;
	
	/**
	 * Caches every line and orb except the selected orb and its child lines, which draw paints
	 * live each frame. Call it again whenever selectedorb changes, or the buffer shows a stale
	 * layout.
	 */
	public final void createBuffer() {
		bufferbm.eraseColor(ecolor);
		buffer.setDrawFilter(setfil);

		if(selectedorb == null) {
			Line[] list = alllines;
			for(int i = 0, len = list.length; i < len; i++) {
				list[i].drawWithMatrix(buffer);
			}
		}
		else {
			Line[] list = alllines;
			Line[] list2 = selectedorb.childlines;
			for(int i = 0, len = list.length; i < len; i++) {
				if  (! mySearch(list2, list[i]))
					list[i].drawWithMatrix(buffer);
			}

		}

		buffer.setDrawFilter(remfil);

		Orb[] orbs = allorbs;
		for(int i = 0, len = orbs.length; i < len; i++) {
			if(!(orbs[i] == selectedorb))
				orbs[i].draw(buffer);
		}

	}

	public final Orb selectOrb(int x, int y) {
		Orb targetorb = null;

		/*
		 * Bonus Orb check
		 */
		if (bonusshown) {
			// A hit sets b_rotate to BONUSTIME so the bonus ends on the next animation step. The
			// orb hit test below still runs.
			if (bonusorb.hitTest(x, y)){
				b_rotate = BONUSTIME;
				activity.showMessage(lastbonusno+2);
				switch (bonusorb.getState()) {
				case 0:
					activity.playSound(activity.badbonussnd);
					break;
				case 1:
					activity.playSound(activity.bonussnd);
					break;
				case 2:
					activity.playSound(activity.bonussnd);
					break;
				default:
					
				}
			}
		}
		// The first orb in array order whose hit test passes is selected. If none passes, the
		// selection is cleared without rebuilding the buffer.
		for(Orb orb: allorbs) {
			if(orb.hitTest(x, y)) {
				targetorb = orb;
				activity.playSound(activity.orbtap);
				targetorb.setSelected(true);
				selectedorb = targetorb;
				createBuffer();
				return targetorb;
			}
		}
		selectedorb = null;
		return targetorb;
	}

	/**
	 * Compares references, not equality, since each line object appears once in alllines.
	 */
	final boolean mySearch(Line[] coll, Line obj){
		int len = coll.length;
		boolean found = false;
		for (int n=0; n<len; n++) {
			if(obj == coll[n]) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Recycles every bitmap this class decoded or created, so draw and createBuffer cannot be used
	 * afterwards.
	 */
	public final void cleanUp(){
		bufferbm.recycle();
		linetex[0].recycle();
		linetex[1].recycle();
		linetex[2].recycle();

		orbtex[0].recycle();
		orbtex[1].recycle();
		orbtex[2].recycle();
		orbtex[3].recycle();
		orbtex[4].recycle();
		orbtex[5].recycle();

		b_orbtex[0].recycle();
		b_orbtex[1].recycle();
		b_orbtex[2].recycle();
		b_orbtex[3].recycle();
		b_orbtex[4].recycle();
		b_orbtex[5].recycle();

		bonusglowbm.recycle();
		
		bufferbm = null;
		linetex[0] = null;
		linetex[1] = null;
		linetex[2] = null;

		orbtex[0] = null;
		orbtex[1] = null;
		orbtex[2] = null;
		orbtex[3] = null;
		orbtex[4] = null;
		orbtex[5] = null;

		b_orbtex[0] = null;
		b_orbtex[1] = null;
		b_orbtex[2] = null;
		b_orbtex[3] = null;
		b_orbtex[4] = null;
		b_orbtex[5] = null;
		
		bonusglowbm = null;
	}

}
