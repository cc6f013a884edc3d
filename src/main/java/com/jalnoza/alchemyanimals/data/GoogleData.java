/*
 * Holds string constants for one leaderboard and five achievements in a final class with no
 * methods or other state.
 */
package com.jalnoza.alchemyanimals.data;

public final class GoogleData {
    public static final String LEADERBOARD_1 = "";

    public static final String ACHIEVEMENT_1 = "CgkI5Z_AiZQLEAIQAQ"; // Achievement 1
    public static final String ACHIEVEMENT_2 = "CgkI5Z_AiZQLEAIQAg"; // Achievement 2
    public static final String ACHIEVEMENT_3 = "CgkI5Z_AiZQLEAIQAw"; // Achievement 3
    public static final String ACHIEVEMENT_4 = "CgkI5Z_AiZQLEAIQBA"; // Achievement 4
    public static final String ACHIEVEMENT_5 = "CgkI5Z_AiZQLEAIQBQ"; // Achievement 5
}
