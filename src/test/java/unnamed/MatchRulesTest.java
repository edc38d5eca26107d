/*
 * Rule checks on a quick match run frame by frame by the test. Before each test a match starts
 * with showHints off and power-ups on; tests then set puck and mallet positions and speeds
 * directly and check rebounds off walls, posts and mallets, the mallets' turning direction, goal
 * counting to the end of the match, a power-up's timing, and how career statistics reach a
 * profile. Private members are reached by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

public class MatchRulesTest {

    /**
     * Positions are fixed-point with 0x1000 to a screen unit, so place(puck, 90, ...) sets x to
     * 0x5A000; speeds pass through unscaled.
     */
    private static final int UNIT = 0x1000;
    private GameEngine game;
    private GameScene match;
    private Seeker puck;

    @Before
    public void newQuickMatch() throws Exception {
        game = GameDriver.takeOverFrames();
        game.options.showHints = false;
        game.options.quickPowerUps = true; // power-ups on
        game.shotPattern.setMode(0);
        game.nextMenuPage = 0;
        game.matchMode = 0;
        game.sceneManager.requestScreen(game.playSceneId);
        GameDriver.step(2);
        match = game.scene;
        puck = match.balls[0];
        GameDriver.closePanel();
    }

    private void place(Seeker s, int x, int y, int vx, int vy) {
        s.x = x * UNIT;
        s.y = y * UNIT;
        s.vx = vx;
        s.vy = vy;
    }

    @Test
    public void puckMirrorsOffWallsPassesTheGoalMouthReboundsOffPostsAndMallets() {
        CollisionSolver solver = match.collisionSolver;
        BumperSet walls = match.table.upper;
        // Past the right wall: vx flips, vy stays, x is pushed back to 96 - 11 = 85 units, and
        // counterY takes 3, the right-wall contact code that GameDriver.shootAtGoal also uses.
        place(puck, 90, 160, 0x5000, 0x3000); // into the right side wall
        assertFalse(solver.bounceOffWalls(puck, walls));
        assertEquals(-0x5000, puck.vx);
        assertEquals(0x3000, puck.vy);
        assertEquals((96 - 11) * UNIT, puck.x);
        assertEquals(3, puck.counterY);
        place(puck, -90, 160, -0x5000, -0x3000); // left side wall
        solver.bounceOffWalls(puck, walls);
        assertEquals(0x5000, puck.vx);
        assertEquals(-0x3000, puck.vy);
        assertEquals(2, puck.counterY);
        // Beside the goal the far end wall mirrors vy and holds y at 309 units, contact code 4.
        place(puck, 70, 315, 0x2000, 0x4000); // far end wall beside the goal
        solver.bounceOffWalls(puck, walls);
        assertEquals(0x2000, puck.vx);
        assertEquals(-0x4000, puck.vy);
        assertEquals((320 - 11) * UNIT, puck.y);
        assertEquals(4, puck.counterY);
        place(puck, -70, 10, 0, -0x4000); // near end wall
        solver.bounceOffWalls(puck, walls);
        assertEquals(0x4000, puck.vy);
        assertEquals(5, puck.counterY);
        // Inside the goal mouth neither speed nor position changes, so the puck runs on into the
        // goal.
        place(puck, 0, 315, 0x1000, 0x4000); // the goal mouth lets it in
        solver.bounceOffWalls(puck, walls);
        assertEquals(0x1000, puck.vx);
        assertEquals(0x4000, puck.vy);
        assertEquals(315 * UNIT, puck.y);

        SpinTable post = match.flippers[0].limbs[0];
        place(puck, 0, 312, 0, 0x4000);
        // post.velocity serves here as the post's x; two units right of it the puck meets the
        // post, and bounceOffWalls returns true, unlike for the plain walls above.
        puck.x = post.velocity + 2 * UNIT; // just inside the mouth, onto the left post
        assertTrue(solver.bounceOffWalls(puck, walls));
        assertTrue("back out, away from the post", puck.vy < 0 && puck.vx > 0);
        assertEquals(0x4000, Math.hypot(puck.vx, puck.vy), 0x400);

        Seeker computer = match.balls[1];
        place(puck, 0, 180, 0, 0);
        place(computer, 0, 200, 0, -0x4000);
        // The computer mallet moving toward the near end strikes the puck: counterX 1 marks the
        // computer as last hitter, counterY 1 a mallet contact.
        puck.handleCollision(computer);
        assertEquals(1, puck.counterX);
        assertEquals(1, puck.counterY);
        assertTrue("sent away from the mallet", puck.vy < 0 && Math.abs(puck.vx) < 0x400);
    }

    @Test
    public void malletsTurnTheShortWayAroundTowardAnAimNearZero() throws Exception {
        // chooseAimAngle is private, so reflection calls it; a full turn is 4096. 3840 and 256
        // each lie 256 steps from 0, so the short way to either crosses 0, and the checks fail if
        // a mallet turns the long way round.
        Method choose = Seeker.class.getDeclaredMethod("chooseAimAngle", boolean.class, boolean.class);
        choose.setAccessible(true);
        Seeker computer = match.balls[1], player = match.balls[2];
        place(puck, 0, 160, 0, 0);
        place(computer, 40, 160, 0, 0); // at angle 0 from the puck, aiming at 3840
        int angle = (Integer) choose.invoke(computer, false, false);
        assertTrue("back across 0 toward 3840: " + angle, angle > 3840);
        place(player, 40, 160, 0, 0);
        player.y -= 16; // just below 4096, aiming at 256
        angle = (Integer) choose.invoke(player, true, false);
        assertTrue("on across 0 toward 256: " + angle, angle < 256);
    }

    @Test
    public void goalsCountForTheScorerWithTheirResultTypeAndTheSeventhEndsTheMatch() {
        Seeker computer = match.balls[1], player = match.balls[2];
        GameDriver.shootAtGoal(true, 2, 1);
        assertEquals(1, player.bounceCount);
        assertEquals(0, computer.bounceCount);
        assertEquals(1, match.hud.mode); // the player's goal
        assertEquals(1, match.hud.layout); // struck straight in
        GameDriver.closePanel();
        GameDriver.shootAtGoal(false, 1, 2);
        assertEquals(1, computer.bounceCount);
        assertEquals(3, match.hud.mode); // the computer's goal
        assertEquals(3, match.hud.layout); // off the left wall
        GameDriver.closePanel();
        GameDriver.shootAtGoal(true, 1, 1);
        assertEquals(2, player.bounceCount);
        assertEquals(2, match.hud.layout); // the computer's own goal
        GameDriver.closePanel();

        // At 5 the next goal is the computer's sixth, so after its goal panel the match-point
        // panel (mode 10) follows.
        computer.bounceCount = 5;
        GameDriver.shootAtGoal(false, 1, 5);
        assertEquals(3, match.hud.mode);
        assertEquals(6, match.hud.layout); // off the near wall
        for (int i = 0; i < 30 && match.hud.mode == 3; i++) {
            GameDriver.tap(GameDriver.FIRE);
        }
        assertEquals(10, match.hud.mode); // match point at 6
        GameDriver.closePanel();
        assertEquals(1, puck.flags);
        GameDriver.shootAtGoal(false, 1, 1);
        assertEquals(7, computer.bounceCount);
        assertEquals(4, match.hud.mode); // the computer won
        assertTrue(match.hud.lines[8].endsWith(" 7") && match.hud.lines[8].indexOf(" 2 ") > 0);
        assertEquals(0, puck.flags | computer.flags | player.flags);
        for (int i = 0; i < 30 && match.hud.mode == 4; i++) {
            GameDriver.tap(GameDriver.FIRE);
        }
        assertEquals(6, match.hud.mode); // "you lose"
        GameDriver.closePanel();
        assertEquals(19, game.nextMenuPage);
        assertEquals(GameEngine.menuSceneId, game.sceneManager.currentIndex);
    }

    /**
     * Reads a private int of PlayerAttack by name; any reflection failure becomes an
     * AssertionError, so the test fails at that point.
     */
    private static int field(PlayerAttack p, String name) {
        try {
            Field f = PlayerAttack.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void powerUpAppearsLiesItsTimeAndATakenOneActsForItsTimeThenEnds() throws Exception {
        final PlayerAttack powerUp = match.powerUp;
        match.balls[1].flags = 0; // a still table: mallets off, the puck at rest
        match.balls[2].flags = 0;
        place(puck, 0, 160, 0, 0);
        GameDriver.Condition windingUp = new GameDriver.Condition() {
            public boolean holds(GameEngine g) {
                return field(powerUp, "phase2") == 1;
            }
        };
        // phase2 1 is the wind-up; 16 frames later it lies on the table (phase2 2) under its
        // weapon's name, and 150 frames after that it goes if nothing took it.
        GameDriver.stepUntil(windingUp, 300);
        GameDriver.step(16);
        assertEquals(2, field(powerUp, "phase2")); // on the table, named
        char name = PlayerAttack.weapons[field(powerUp, "weaponSlot")].symbol;
        assertEquals(game.stringTable.getStrings(name)[0], powerUp.shotName);
        GameDriver.step(149);
        assertEquals(2, field(powerUp, "phase2"));
        GameDriver.step(1);
        assertEquals("untaken, it leaves", 0, field(powerUp, "phase2"));

        GameDriver.stepUntil(windingUp, 400);
        Field slot = PlayerAttack.class.getDeclaredField("weaponSlot");
        slot.setAccessible(true);
        slot.setInt(powerUp, 0); // the sticky puck
        GameDriver.step(16);
        // Moving the puck onto the power-up takes it: phase2 turns to 3 with 10000 ms to run.
        puck.x = powerUp.x;
        puck.y = powerUp.y;
        GameDriver.step(1);
        assertEquals(3, field(powerUp, "phase2"));
        assertEquals(10000, field(powerUp, "timerMs"));
        assertTrue(puck.stuck);
        // 151 × 66 = 9966 ms keeps the puck stuck; the next frame reaches 10032 ms and ends it.
        GameDriver.step(151); // 151 frames of 66 ms < 10 s
        assertTrue(puck.stuck);
        GameDriver.step(1);
        assertFalse(puck.stuck);
        assertEquals(0, field(powerUp, "phase2"));
    }

    @Test
    public void careerStatisticsGoIntoTheProfileSkillsRatingAndRanks() {
        HighScoreTable profiles = game.highScoreTable;
        CursorControl stats = game.cursor;
        // selectedIndex 3 makes CursorControl write into slot 3, set up here with earlier best
        // values and a running streak of 4.
        game.options.selectedIndex = 3;
        profiles.resetSlot(3);
        PlayerProfile profile = profiles.slots[3];
        profile.setSkill(9, 6);
        profile.setSkill(10, 5);
        profile.setSkill(12, 4);
        profile.setSkill(13, 4);
        profile.setSkill(14, 2);
        stats.reset();
        int[] counts = { 3, 1, 1, 1, 1, 2, 1, 2 }; // run, banks left/right/far/near, direct, own goals, best run
        System.arraycopy(counts, 0, stats.counts, 0, 8);
        match.score = 100000; // a quick match
        // A 7-2 win with score 100000: skills 0 and 2 rise to 1, skill 3 to 7; margin 5 keeps the
        // stored 5; skill 11 stays 0 because the computer scored; streak 12 goes 4 to 5 and best
        // streak 13 takes 5; 100000 < 180000 lifts skill 14 to 3.
        stats.record(2, 7);
        // finish raises the best run to the current run 3, adds own goals 1 to skill 1, direct
        // goals 2 to skill 4 and the four wall goals to skills 5 to 8, and offers 3 to best run 9,
        // which keeps its 6.
        stats.finish(2, 7);
        int[] skills = { 1, 1, 1, 7, 2, 1, 1, 1, 1, 6, 5, 0, 5, 5, 3 };
        for (int i = 0; i < 15; i++) {
            assertEquals("skill " + i, skills[i], profile.getSkill(i));
        }
        assertEquals(540, profile.rating);
        // Skill 14 going 2 to 3 and skill 13 going 4 to 5 each meet their entry in
        // CursorControl.thresholds.
        assertTrue("quick wins and best streak reach their ranks", stats.isReady());

        stats.reset();
        // A loss adds a match and 3 goals, sets streak 12 to 0 and leaves best streak 13 at 5;
        // after reset every count is 0, so finish adds nothing.
        stats.record(7, 3); // a loss ends the streak
        stats.finish(7, 3);
        assertEquals(2, profile.getSkill(0));
        assertEquals(10, profile.getSkill(3));
        assertEquals(0, profile.getSkill(12));
        assertEquals(5, profile.getSkill(13));
        assertFalse(stats.isReady());

        // reachesRank also applies the change: skill 11 goes 0 to 1 and meets its threshold of 1,
        // then 1 to 2 is past it; best skill 9 offered 4 keeps 6.
        assertTrue(profiles.reachesRank(3, 11, 1)); // 0 -> 1 crosses the rank of 1
        assertFalse(profiles.reachesRank(3, 11, 1)); // already past it
        assertFalse(profiles.reachesRank(3, -9, 4)); // a best value keeps the better one
        assertEquals(6, profile.getSkill(9));
        assertEquals(-1, SkillRanks.lookup(15));
        profiles.resetSlot(3);
    }
}
