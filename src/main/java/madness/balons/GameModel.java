package madness.balons;

/**
 * Static state shared by the activities, kept for the life of the process.
 */
public class GameModel {

    /**
     * Overall game score.
     */
    public static int totalScore;

    /**
     * Level score.
     */
    public static int levelScore;

    /**
     * Level number
     */
    public static int level;
}
