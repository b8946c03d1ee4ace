/*
 * Drives the mod end to end: before each test SmileyExample.start starts it, a fresh level gets a
 * 91 by 91 stone floor, and everything then moves only through posted player ticks. The helpers
 * stack: put adds a Smiley and ticks once, seeStalker and returningStalker repeat sightings until
 * a Smiley comes back, hunterAt waits 240 ticks more, and nextSpawn and nextStalker wait for the
 * mod's own spawns. Where an outcome varies, a loop repeats it up to a cap and then fails.
 */
package net.mcreator.thesmiley;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import example.SmileyExample;
import net.mcreator.thesmiley.client.renderer.SmileyRenderer;
import net.mcreator.thesmiley.entity.SmileyEntity;
import net.mcreator.thesmiley.init.TheSmileyModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The mod as the game joins it: started by the example, driven by player ticks on Forge's bus, and
 * checked by what a player would see. The player stands at (0.5, 64, 0.5) on a stone floor, looking
 * along +Z.
 */
public class TheSmileyTest {

    /**
     * Expected on the first render and between glitches; any other texture counts as a glitch
     * frame.
     */
    private static final ResourceLocation NORMAL = new ResourceLocation("the_smiley:textures/entities/thesmiley.png");

    private ServerLevel level;
    private Player player;
    /**
     * Set as Minecraft's f_91074_; after setup only the sound test ticks it, and those ticks fill
     * the sound list.
     */
    private Player clientPlayer;
    /**
     * Filled by nextSpawn: the ticks waited, the x-z distance of the spawn from (0.5, 0.5), and
     * whether the Smiley moved or went a tick later.
     */
    private int spawnTicks;
    private double spawnDistance;
    private boolean blinked;

    @BeforeEach
    void startAndClear() throws Exception {
        // Works only on its first call, so registrations carry over while the level and players
        // are rebuilt.
        SmileyExample.start();
        level = new ServerLevel();
        // x and z from -45 to 45 give 91 by 91 blocks, past the 40-block spawn range checked
        // below.
        SmileyExample.fill(level, Blocks.f_50069_, -45, 63, -45, 45, 63, 45);
        player = SmileyExample.player(level, 0);
        clientPlayer = SmileyExample.player(new Level(true), 0);
        Minecraft.m_91087_().f_91074_ = clientPlayer;
        // The manager's state is static: an earlier test's Smileys are removed after it, so this
        // tick drops what it tracked, and a Smiley that this tick spawns is dropped by the next one.
        SmileyExample.tick(player, clientPlayer);
        if (!smileys().isEmpty()) {
            smileys().get(0).m_146870_();
            SmileyExample.tick(player, clientPlayer);
        }
    }

    @AfterEach
    void removeSmileys() {
        smileys().forEach(SmileyEntity::m_146870_);
    }

    private List<SmileyEntity> smileys() {
        return level.m_45976_(SmileyEntity.class, SmileyExample.EVERYWHERE);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SmileyExample.tick(player);
        }
    }

    /** Puts a Smiley in the level, as the spawn egg does, and ticks once so the manager takes it up. */
    private SmileyEntity put(double x, double z) {
        SmileyEntity smiley = TheSmileyModEntities.SMILEY.get().m_20615_(level);
        smiley.m_6034_(x, 64, z);
        level.m_7967_(smiley);
        tick(1);
        return smiley;
    }

    /** Shows the player a stalker 10 blocks ahead; true when it returned behind them. */
    private boolean seeStalker() {
        // Yaw 0 and pitch 0 look straight along +Z at (0.5, 10.5); face or nextSpawn may have
        // turned the player away.
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        SmileyEntity stalker = put(0.5, 10.5);
        tick(1);
        // The Smiley that was seen goes either way; true means the one smileys() finds next stands
        // behind the player.
        assertFalse(stalker.m_6084_());
        return player.m_21023_(MobEffects.f_19610_);
    }

    private SmileyEntity returningStalker() {
        // Up to 300 sightings; this fails only if none of them ends with a return.
        for (int i = 0; i < 300; i++) {
            if (seeStalker()) {
                return smileys().get(0);
            }
        }
        return fail("no stalker returned");
    }

    /** A returning stalker left unseen for 240 ticks, then moved to (x, 64, z). */
    private SmileyEntity hunterAt(double x, double z) {
        SmileyEntity hunter = returningStalker();
        // seeStalker left the player facing +Z, so the Smiley 2 blocks behind stays unseen
        // throughout.
        tick(240);
        // On the 240th tick the blindness ends; the first blink or kill comes the tick after, so
        // it starts from the spot set here.
        hunter.m_6021_(x, 64, z);
        return hunter;
    }

    /** Ticks until a Smiley spawns, then once more: a hunter blinks toward the player then, a stalker stands still. */
    private SmileyEntity nextSpawn() {
        player.m_146926_(-90.0F); // looking up, the player sees no Smiley
        // The loop counts in the field itself, so spawnTicks keeps the wait for the caller.
        for (spawnTicks = 0; smileys().isEmpty(); spawnTicks++) {
            assertTrue(spawnTicks < 60000, "no Smiley spawned");
            tick(1);
        }
        SmileyEntity smiley = smileys().get(0);
        Vec3 spawnedAt = smiley.m_20182_();
        spawnDistance = Math.hypot(spawnedAt.f_82479_ - 0.5, spawnedAt.f_82481_ - 0.5);
        tick(1);
        // Any shift counts, and a Smiley gone after the tick counts as blinked too.
        blinked = !smiley.m_6084_() || smiley.m_20182_().m_82554_(spawnedAt) > 0;
        return smiley;
    }

    private SmileyEntity nextStalker() {
        // Each one that blinked is discarded, and a tick lets the manager drop it before the next
        // wait.
        for (int i = 0; i < 60; i++) {
            SmileyEntity smiley = nextSpawn();
            if (!blinked) {
                return smiley;
            }
            smiley.m_146870_();
            tick(1);
        }
        return fail("no stalker spawned");
    }

    @Test
    void startRegistersTheSoundTheEggAndTheEntityTypeWithItsAttributes() {
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("the_smiley:hunt")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("the_smiley:smiley_spawn_egg")));
        assertInstanceOf(SmileyEntity.class,
                ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("the_smiley:smiley")).m_20615_(level));
    }

    @Test
    void spawnEggMakesASmiley() {
        ForgeSpawnEggItem egg = (ForgeSpawnEggItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("the_smiley:smiley_spawn_egg"));
        assertSame(TheSmileyModEntities.SMILEY.get(), egg.m_43228_(null));
        assertInstanceOf(SmileyEntity.class, egg.m_43228_(null).m_20615_(level));
    }

    @Test
    void rendererIsRegisteredForTheSmiley() {
        assertInstanceOf(SmileyRenderer.class, SmileyExample.renderer());
    }

    @Test
    void drawsOneFullBrightQuadTurnedTowardThePlayer() {
        SmileyEntity smiley = TheSmileyModEntities.SMILEY.get().m_20615_(level);
        smiley.m_6034_(6.5, 64, 8.5); // from the player: (6, 8), along (0.6, 0.8)
        SmileyExample.Drawing drawing = new SmileyExample.Drawing();
        SmileyExample.renderer().m_7392_(smiley, 0.0F, 1.0F, new PoseStack(), drawing, 0);

        assertEquals(4, drawing.vertices.size());
        assertEquals(NORMAL, drawing.type.texture);
        // These are consecutive corners: a to b spans the quad's width, b to c its height.
        double[] a = drawing.vertices.get(0), b = drawing.vertices.get(1), c = drawing.vertices.get(2);
        for (double[] vertex : drawing.vertices) {
            assertEquals(0xF000F0, vertex[3]);
        }
        assertEquals(1.75, Math.hypot(b[0] - a[0], b[2] - a[2]), 1e-4);
        assertEquals(0.0, (b[0] - a[0]) * 0.6 + (b[2] - a[2]) * 0.8, 1e-4); // across the line of sight
        assertEquals(2.5, Math.abs(c[1] - b[1]), 1e-4);
        // A 2.5 height centred at 1.1 runs from y -0.15 to 2.35 about the pose's origin.
        assertEquals(1.1, (a[1] + c[1]) / 2, 1e-4);
        // a and c are opposite corners, so their x and z summing to zero centre the quad on the
        // pose's vertical axis.
        assertEquals(0.0, Math.hypot(a[0] + c[0], a[2] + c[2]), 1e-4);
        assertEquals(1.0, Math.abs(a[4] * 0.6 + a[6] * 0.8), 1e-4); // facing the player
    }

    @Test
    void glitchLasts10To40RendersAndComesAfter60To200() {
        EntityRenderer<SmileyEntity> renderer = SmileyExample.renderer();
        SmileyEntity smiley = TheSmileyModEntities.SMILEY.get().m_20615_(level);
        SmileyExample.Drawing drawing = new SmileyExample.Drawing();
        List<Integer> runs = new ArrayList<>(); // renders in a row with one texture, the first normal
        ResourceLocation last = null;
        for (int i = 0; i < 2000; i++) {
            renderer.m_7392_(smiley, 0.0F, 1.0F, new PoseStack(), drawing, 0);
            assertTrue(i > 0 || drawing.type.texture.equals(NORMAL));
            if (drawing.type.texture.equals(last)) {
                runs.set(runs.size() - 1, runs.get(runs.size() - 1) + 1);
            } else {
                runs.add(1);
                last = drawing.type.texture;
            }
        }
        // Adding 1 gives the render number of the first glitch: 99 normal renders put it at render
        // 100.
        int first = runs.get(0) + 1;
        assertTrue(first >= 60 && first <= 200, "first glitch at render " + first);
        // Odd runs are glitches and even ones normal; the last run is skipped because the 2000
        // renders can cut it short.
        for (int i = 1; i < runs.size() - 1; i++) {
            int run = runs.get(i);
            assertTrue(i % 2 == 1 ? run >= 10 && run <= 40 : run >= 60 && run <= 200, "run " + i + " of " + run);
        }
    }

    @Test
    void spawnsNoSoonerThan2500TicksAHunterOrAStalker() {
        nextSpawn(); // a spawn sets the count back
        int soonest = Integer.MAX_VALUE;
        boolean hunter = false;
        boolean stalker = false;
        // Up to 60 spawns, stopping once both kinds have been seen.
        for (int i = 0; i < 60 && !(hunter && stalker); i++) {
            smileys().forEach(SmileyEntity::m_146870_);
            tick(1);
            nextSpawn();
            assertTrue(spawnTicks >= 2500, "spawned after " + spawnTicks);
            assertTrue(spawnDistance >= 20 && spawnDistance <= 40, "spawned " + spawnDistance + " away");
            soonest = Math.min(soonest, spawnTicks);
            hunter |= blinked;
            stalker |= !blinked;
        }
        assertTrue(hunter && stalker);
        // Only the shortest wait is held to 5200, so a single wait may run longer.
        assertTrue(soonest <= 5200, "soonest spawn after " + soonest);
    }

    @Test
    void stalkerStandsBehindCoverOutdoorsAndBeyondGlassIndoors() {
        // A stone column two blocks high at x 0, z 25, on the line the player faces.
        SmileyExample.fill(level, Blocks.f_50069_, 0, 64, 25, 0, 65, 25);
        SmileyEntity stalker = nextStalker();
        // The count of blocks in between is approximate: it can take a spot just before the column.
        assertTrue(stalker.m_20189_() > 23.5 && Math.abs(stalker.m_20185_() - 0.5) < 3, "not at the column");
        stalker.m_146870_();
        tick(1);

        // A wall beside the player and a ceiling over them; glass 22 blocks ahead.
        SmileyExample.fill(level, Blocks.f_50069_, 3, 64, 0, 3, 66, 0);
        SmileyExample.fill(level, Blocks.f_50069_, 0, 66, 0, 0, 66, 0);
        SmileyExample.fill(level, Blocks.f_50058_, 0, 64, 22, 0, 64, 22);
        stalker = nextStalker();
        // In line with the glass on x; z 24.5 is the middle of the second block past the glass at
        // z 22.
        assertEquals(0.5, stalker.m_20185_());
        assertEquals(24.5, stalker.m_20189_());
    }

    @Test
    void stalkerIsNotSeenThroughAWallButIsThroughGlass() {
        // A wall 3 wide and 4 high (x -1 to 1, y 64 to 67) at z 5, between the player and z 10.5.
        SmileyExample.fill(level, Blocks.f_50069_, -1, 64, 5, 1, 67, 5);
        SmileyEntity stalker = put(0.5, 10.5);
        // seeStalker shows that one tick is enough for a sighting to act; five pass and the Smiley
        // stays, so the wall hides it.
        tick(5);
        assertTrue(stalker.m_6084_());
        SmileyExample.fill(level, Blocks.f_50058_, -1, 64, 5, 1, 67, 5);
        tick(1);
        assertFalse(stalker.m_6084_());
    }

    @Test
    void stalkerGoesAfter600To1200TicksAndWhenSeenGoesOrReturns() {
        // Twenty Smileys in turn, each going by itself 600 to 1200 ticks after the tick inside
        // put.
        for (int i = 0; i < 20; i++) {
            SmileyEntity stalker = put(10.5, 0.5); // beside the player, out of sight
            int ticks = 0;
            for (; stalker.m_6084_(); ticks++) {
                tick(1);
            }
            assertTrue(ticks >= 600 && ticks <= 1200, "went after " + ticks);
        }

        boolean went = false;
        boolean returned = false;
        // Repeats until both outcomes appear; a returned Smiley is discarded, and a tick lets the
        // manager drop it.
        for (int i = 0; i < 300 && !(went && returned); i++) {
            if (seeStalker()) {
                returned = true;
                smileys().get(0).m_146870_();
                tick(1);
            } else {
                went = true;
            }
        }
        assertTrue(went && returned);
    }

    @Test
    void returningStalkerBlindsFromBehindAndStepsBehindAgain() {
        SmileyEntity smiley = returningStalker();
        assertTrue(player.m_21023_(MobEffects.f_19610_));
        assertEquals(0.5, smiley.m_20185_());
        assertEquals(-1.5, smiley.m_20189_());
        tick(1);
        player.m_146922_(-90.0F); // now looking along +X
        tick(50);
        assertEquals(-1.5, smiley.m_20189_());
        // Still at z -1.5 50 ticks after the turn, and at (-1.5, 0.5) by 101: again 2 blocks
        // straight behind.
        tick(51);
        assertEquals(-1.5, smiley.m_20185_());
        assertEquals(0.5, smiley.m_20189_());
    }

    @Test
    void returningStalkerSeenGoesAndUnseenBecomesAHunterAfter240Ticks() {
        SmileyEntity smiley = returningStalker();
        SmileyExample.face(player, smiley);
        tick(1);
        assertFalse(smiley.m_6084_());
        assertFalse(player.m_21023_(MobEffects.f_19610_));

        // seeStalker turned the player back to +Z, so this new Smiley is behind them and unseen.
        returningStalker();
        // These 239 ticks plus the next one make the 240 that hunterAt waits.
        tick(239);
        assertTrue(player.m_21023_(MobEffects.f_19610_));
        tick(1);
        assertFalse(player.m_21023_(MobEffects.f_19610_));
        tick(1);
        assertEquals(0.0F, player.m_21223_()); // a hunter 2 blocks away kills
    }

    @Test
    void hunterBlinksTowardThePlayerEvery16TicksKillsWithin2BlocksOrGoesAfter300() {
        SmileyEntity hunter = hunterAt(0.5, 100.5); // too far to reach in 300 ticks
        // At the 4 blocks per 16 ticks seen below, starting on the first tick, 300 ticks give 19
        // blinks and 76 blocks: still about 24 blocks off.
        tick(299);
        assertTrue(hunter.m_6084_());
        tick(1);
        assertFalse(hunter.m_6084_());

        hunter = hunterAt(0.5, 20.5);
        // The first blink comes on the first tick, 4 blocks from 20.5 to 16.5; the next comes 16
        // ticks later.
        tick(1);
        assertEquals(16.5, hunter.m_20189_());
        tick(15);
        assertEquals(16.5, hunter.m_20189_());
        tick(16 * 3);
        // Blinks on ticks 17, 33 and 49 take it 12 blocks further, to 4.5.
        assertEquals(4.5, hunter.m_20189_());
        // From 4.5 it moves again on the very next tick, tick 50, and by only 3 blocks.
        tick(1);
        assertEquals(1.5, hunter.m_20189_()); // 1 block away at the closest
        assertEquals(20.0F, player.m_21223_());
        tick(1);
        // The kill comes on tick 51, and the hunter's m_6084_ turns false in that same tick.
        assertEquals(0.0F, player.m_21223_());
        assertFalse(hunter.m_6084_());
    }

    @Test
    void hunterIsLiftedOverALowBlockAndNeverBlinksIntoASolidOne() {
        SmileyEntity hunter = hunterAt(0.5, 10.5);
        SmileyExample.fill(level, Blocks.f_50069_, 0, 64, 6, 0, 68, 6); // where the blink would land
        tick(1);
        // A blink onto a solid block is skipped, not shortened: z stays exactly 10.5.
        assertEquals(10.5, hunter.m_20189_());
        // This leaves one block at y 64; 16 ticks on, the next blink lands on it, at y 65.
        SmileyExample.fill(level, Blocks.f_50016_, 0, 65, 6, 0, 68, 6);
        tick(16);
        assertEquals(6.5, hunter.m_20189_());
        assertEquals(65.0, hunter.m_20186_());
    }

    @Test
    void untrackedSmileyIsTakenUpAsAStalker() {
        SmileyEntity smiley = put(10.5, 0.5); // beside the player, out of sight
        tick(100);
        assertEquals(10.5, smiley.m_20185_()); // a hunter would have blinked
        SmileyExample.tick(SmileyExample.player(new ServerLevel(), 0)); // a player in another dimension
        assertTrue(smiley.m_6084_());
        SmileyExample.face(player, smiley);
        tick(1);
        assertFalse(smiley.m_6084_());
    }

    @Test
    void huntSoundPlaysAtOnceThenEvery301TicksWithPitchByDistanceAndStops() {
        List<SoundInstance> playing = Minecraft.m_91087_().m_91106_().playing;
        SmileyEntity hunter = hunterAt(0.5, 2.5);
        // One client tick with the hunter 2 blocks away starts the sound at once.
        SmileyExample.tick(clientPlayer);
        assertEquals(1, playing.size());
        assertEquals(new ResourceLocation("the_smiley:hunt"), playing.get(0).m_7904_());
        assertEquals(1.5F, playing.get(0).m_7783_(), 1e-4);

        hunter.m_6021_(0.5, 64, 11.5);
        // Client ticks 2 to 301 add nothing; tick 302 does, 301 ticks after the first.
        for (int i = 0; i < 300; i++) {
            SmileyExample.tick(clientPlayer);
        }
        assertEquals(1, playing.size());
        SmileyExample.tick(clientPlayer);
        // Over the three checks pitch falls on a line: 1.5 at 2 blocks, 1.25 at 11 and 1.0 at 20,
        // 0.25 per 9 blocks.
        assertEquals(1.25F, playing.get(1).m_7783_(), 1e-4);

        hunter.m_6021_(0.5, 64, 20.5);
        // Ticks 303 to 603; the third play falls on the last of them, again 301 after the one
        // before.
        for (int i = 0; i < 301; i++) {
            SmileyExample.tick(clientPlayer);
        }
        assertEquals(1.0F, playing.get(2).m_7783_(), 1e-4);

        hunter.m_146870_();
        tick(1);
        SmileyExample.tick(clientPlayer);
        assertTrue(playing.isEmpty());
    }

    @Test
    void lossOfTheTrackedSmileyEndsItsBlindnessAndSpawningStartsOver() {
        SmileyEntity smiley = returningStalker();
        // The DamageSource is built from the level's registry access; after 1000 damage and one
        // tick, no Smiley and no blindness remain.
        smiley.m_6469_(new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268433_)), 1000.0F);
        tick(1);
        assertFalse(player.m_21023_(MobEffects.f_19610_));
        assertTrue(smileys().isEmpty());
        // nextSpawn fails after 60000 ticks without a spawn, so returning at all shows that
        // spawning runs again.
        nextSpawn();
    }
}
