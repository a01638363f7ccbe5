/*
 * Keeps the game-wide settings and progress shared between activities in one lazily created
 * instance: difficulty, seconds allowed per segment, point weight, level, banked points and the
 * level-failed flag. initGame must run before a level starts; it fixes the time and weight for the
 * chosen difficulty and restarts at level 1 with 0 points.
 */
package madness.add;

public class GameState {
    public static final int EASY = 0;
    public static final int HARD=1;
    
    public static final int RELAX=2;
    
    public static final int EASY_MAX_TIME=14;
    public static final int HARD_MAX_TIME=7;
    

	
    private static GameState _instance = null;  
    
    private int maxClearSegmentTime;
    private int level;
    private int points;
    private boolean restartLevel;

	private int levelDifficulty;
    
    public static GameState instance() {
        if (_instance == null ){
            _instance=new GameState();
        }
        return _instance;
    }
    
	private int pointStep;
    
    private GameState(){}
    
    public int getLevelDifficulty() {
		return levelDifficulty;
	}

    
	public void initGame(int levelDifficulty) {
        this.levelDifficulty=levelDifficulty;        
		
		// Any other value leaves the time and weight from the previous game.
		switch (levelDifficulty) {
		case EASY:
			maxClearSegmentTime=EASY_MAX_TIME;
			pointStep=2;
                       
               break;
		case HARD:
			maxClearSegmentTime=HARD_MAX_TIME;
			pointStep=4;
			
                       break;
               
		case RELAX:
			// Relax has no countdown; BoardActivity posts no timer in this mode, so -1 is never
			// counted down.
			maxClearSegmentTime=-1;
			pointStep=1;     
       break;
		}
        
        this.level=1;
        this.points=0;        
    }    
	
	public int getMaxClearSegmentTime() {
		return maxClearSegmentTime;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void nextLevel(){
		level++;
	}
	
	public void addPoints(int score){
		points += score;
	}
	
	public int getPoints() {
		return points;
	}

	/**
	 * Multiplies every segment score in BoardActivity.checkLevelState.
	 */
	public int getPointWeight() {		
		return pointStep;
	}

	public boolean isRestartLevel() {
		return restartLevel;
	}

	public void setRestartLevel(boolean restartLevel) {
		this.restartLevel = restartLevel;
	}

	
}
