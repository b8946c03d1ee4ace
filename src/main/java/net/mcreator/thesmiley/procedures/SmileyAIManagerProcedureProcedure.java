/*
 * Runs one Smiley entity at a time from each player's end-of-tick event. Every field is static, so
 * a single tracked entity and its timers are shared by all players and by both branches of
 * execute. When nothing is tracked, a tick counter and random rolls decide when to spawn one near
 * the player. A stalker is placed behind cover, or beyond glass when the player seems indoors. A
 * hunter is dropped on open ground. While tracked, a small state machine moves the entity between
 * stalker, returning stalker and hunter until a timer, being seen or reaching the player ends it
 * through removeEntity. The client branch reads the same fields to loop a hunt sound whose pitch
 * rises as the hunter gets closer.
 */
package net.mcreator.thesmiley.procedures;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.thesmiley.entity.SmileyEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class SmileyAIManagerProcedureProcedure {

    // ---------- Spawning constants ----------
    private static final int MIN_TICKS_BETWEEN_SPAWNS = 2500;      // ~2 min
    /**
     * Together with the minimum, this bounds the random interval drawn on each tick in execute
     * once the counter passes the minimum.
     */
    private static final int MAX_TICKS_BETWEEN_SPAWNS = 5200;      // ~4.3 min
    /**
     * Spawn positions must lie in the ring between these two horizontal distances from the player.
     * Both values are compared squared (400 and 1600).
     */
    private static final int SPAWN_RADIUS_MIN = 20;
    private static final int SPAWN_RADIUS_MAX = 40;
    /**
     * Compared with a roll of 0..99, so 85 of every 100 timed attempts try to spawn. The rest wait
     * for a new interval.
     */
    private static final int SPAWN_CHANCE_PERCENT = 85;
    /**
     * Compared with the absolute difference between the chosen ground Y and the player's block Y.
     */
    private static final int MAX_VERTICAL_DIFF = 20;               // vertical distance for spawning

    // ---------- Hunter variant ----------
    private static final int HUNTER_CHANCE_PERCENT = 20;

    // ---------- Stalker variant ----------
    private static final int MIN_LIFE_TICKS_STALKER = 600;
    /**
     * Stalker lifetimes are drawn inclusively from 600 to 1200 ticks.
     */
    private static final int MAX_LIFE_TICKS_STALKER = 1200;
    /**
     * Half-angle of the cone around the player's look vector. isPlayerLookingAtSmiley compares
     * this with the angle to each sampled point on the entity.
     */
    private static final double DETECTION_ANGLE_DEG = 10.0;
    /**
     * Sample points farther than this from the player's eyes are never counted as seen.
     */
    private static final double DETECTION_MAX_DISTANCE = 100.0;
    /**
     * Half-width of the square scanned for cover. The 20..40 ring test still rejects every cell
     * beyond 40.
     */
    private static final int COVER_SEARCH_RADIUS = 50;
    /**
     * The candidate is shifted this far either way along the line perpendicular to the player
     * direction, giving two candidates per wall column.
     */
    private static final double PEEK_OFFSET = 0.5;                // sideways offset from the cover block

    // ---------- Glass blocks + indoor detection ----------
    private static final int ROOM_CHECK_RADIUS = 20;               // radius of the wall check around the player
    /**
     * Compared with a roll of 0..99, so at 100 the glass search always runs when isPlayerIndoors
     * is true.
     */
    private static final int GLASS_SPAWN_CHANCE = 100;            // % chance to spawn behind glass when indoors
    private static final int GLASS_SEARCH_RADIUS = 40;             // search radius for glass blocks
    /**
     * Distance, in blocks, that the spawn point is moved past the glass on the side away from the
     * player.
     */
    private static final int GLASS_OFFSET = 2;                    // offset from the glass block for the spawn position

    // ---------- Return stalker variant ----------
    private static final int RETURN_CHANCE_PERCENT = 15;          // chance to return instead of despawn
    /**
     * Blindness and the returning stalker's lifetime both last 240 ticks. The return branch also
     * clears blindness when it turns the entity into a hunter.
     */
    private static final int BLINDNESS_DURATION_TICKS = 240;      // 12 seconds of blindness
    private static final int RETURN_LIFETIME_TICKS = 240;         // 12 seconds of existence before death
    private static final int BLINK_BEHIND_DISTANCE = 3;           // blocks behind player
    /**
     * Counts down once per execute call in return mode. After a blink it takes 101 calls before
     * the next blink.
     */
    private static final int BLINK_BEHIND_COOLDOWN = 100;  // ~5 seconds

    // ---------- Hunter variant movement ----------
    private static final int BLINK_DISTANCE = 4;                   // max blocks per teleport towards player
    /**
     * A hop resets the cooldown to 15. It then counts down for 15 calls, so on a single-player
     * tick rate a hunter hops every 16 ticks.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 15;

    // ---------- Kill / death ----------
    private static final int MAX_LIFE_TICKS_HUNTER = 300;          // 15 seconds
    /**
     * isTouchingPlayer compares this squared (4.0) with the 3D squared distance between the two
     * entity positions.
     */
    private static final int CHECK_DEATH_RADIUS = 2;

    // ---------- Sound ----------
    private static final ResourceLocation HUNT_SOUND = new ResourceLocation("the_smiley", "hunt");
    private static final float MIN_PITCH = 1.0f;
    private static final float MAX_PITCH = 1.5f;
    /**
     * Beyond this distance the pitch stays at MIN_PITCH. At MIN_DISTANCE_FOR_PITCH or closer it
     * reaches MAX_PITCH, with linear interpolation between the two.
     */
    private static final float MAX_DISTANCE_FOR_PITCH = 20.0f;
    private static final float MIN_DISTANCE_FOR_PITCH = 2.0f;
    /**
     * 300 ticks, spent counting soundTimer down between two starts of the hunt sound.
     */
    private static final int SOUND_REPEAT_INTERVAL_TICKS = 15 * 20; // 15 seconds

    // ---------- State ----------
    private static int ticksSinceLastAttempt = 0;
    /**
     * Set on spawn or adoption. Only removeEntity clears it, and while it is true no new spawn is
     * attempted.
     */
    private static boolean entityExists = false;
    /**
     * The one entity the state machine drives. It can be null while entityExists is still true
     * after a spawn that produced no entity. The next server tick then resets everything.
     */
    private static SmileyEntity currentEntity = null;
    private static boolean isHunter = false;
    /**
     * Remaining ticks for a stalker or hunter. It is unused while isReturningStalker is set, since
     * that mode counts returnLifeTicks instead.
     */
    private static int lifeTicks = 0;
    private static int teleportCooldown = 0;

    // Return stalker state
    private static boolean isReturningStalker = false;
    /**
     * Ticks left before a returning stalker turns into a hunter.
     */
    private static int returnLifeTicks = 0;
    private static int returnBlinkCooldown = 0;

    // Sound state (client side)
    private static boolean soundEnabled = false;
    private static int soundTimer = 0;
    private static float lastPlayedPitch = 1.0f;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs the logic, so each player drives it once per tick.
        if (event.phase == TickEvent.Phase.END) {
            execute(event);
        }
    }

    public static void execute() {
        execute(null);
    }

    private static void execute(@Nullable Event event) {
        // Any other event type, including null, returns at once. The pattern variable gives typed
        // access to the player.
        if (!(event instanceof TickEvent.PlayerTickEvent playerEvent)) return;

        Player player = playerEvent.player;
        if (player == null) return;

        // Both branches below share this level. The server branch searches it for entities and
        // reads its blocks.
        LevelAccessor world = player.m_9236_();

        // ----- Server side logic -----
        if (!world.m_5776_()) {
            // While an entity is tracked, the spawn timer is frozen and only the current mode's
            // logic runs.
            if (entityExists) {
                // A player in another dimension neither drives nor drops a live tracked entity.
                if (currentEntity != null && currentEntity.m_6084_() && currentEntity.m_9236_() != world) return;
                // isAnySmileyInWorld only asks whether any SmileyEntity exists in the box, so the
                // tracked entity must also be checked directly. A null currentEntity, for example
                // after a failed return spawn, also resets everything here.
                if (!isAnySmileyInWorld(world) || currentEntity == null || !currentEntity.m_6084_()) {
                    // Clears blindness from the level's players, discards any leftover entity and
                    // resets every timer, so spawning resumes on a later tick.
                    removeEntity();
                    return;
                }

                // Return stalker logic
                if (isReturningStalker) {
                    // Counts down on every call that reaches here, whichever player is ticking.
                    returnLifeTicks--;
                    if (returnLifeTicks <= 0) {
                        // End return variant, become a hunter
                        isReturningStalker = false;
                        isHunter = true;
                        // The same entity keeps hunting with a fresh 300-tick lifetime and hops on
                        // the very next call, since teleportCooldown is 0.
                        lifeTicks = MAX_LIFE_TICKS_HUNTER;
                        teleportCooldown = 0;
                        // Remove blindness when turning into a hunter
                        player.m_21195_(MobEffects.f_19610_);
                        return;
                    }

                    // Check if player looks at it – if so, despawn and cure blindness
                    if (isPlayerLookingAtSmiley(player, currentEntity, world)) {
                        // Being seen while returning removes the entity outright. Unlike a plain
                        // stalker, it gets no second chance.
                        removeEntity();
                        player.m_21195_(MobEffects.f_19610_);
                        return;
                    }

                    // Teleport behind the player if needed
                    if (returnBlinkCooldown <= 0) {
                        // A blink happens on the first call in return mode because
                        // handleStalkerReturn sets the cooldown to 0.
                        teleportBehindPlayer(currentEntity, player);
                        returnBlinkCooldown = BLINK_BEHIND_COOLDOWN;
                    } else {
                        returnBlinkCooldown--;
                    }
                    // Skips the hunter and stalker branches, so lifeTicks stays at the 0 set by
                    // handleStalkerReturn.
                    return; // no other logic while in return mode
                }

                // Hunter logic
                if (isHunter) {
                    // A hunter lives at most 300 of these calls. After that it is removed without
                    // reaching the player.
                    lifeTicks--;
                    if (lifeTicks <= 0) {
                        removeEntity();
                        return;
                    }

                    // Contact is tested before hopping, so a hop that lands within 2 blocks kills
                    // on the next call.
                    if (isTouchingPlayer(currentEntity, player)) {
                        killPlayer(player);
                        removeEntity();
                        return;
                    }

                    // Cooldown 0 means hop now. Each later call counts down, which spaces hops 16
                    // calls apart.
                    if (teleportCooldown <= 0) {
                        teleportTowardsPlayer(currentEntity, player, world);
                        teleportCooldown = TELEPORT_COOLDOWN_TICKS;
                    } else {
                        teleportCooldown--;
                    }
                }
                // Stalker logic
                else {
                    // A stalker that is never looked at simply expires after its random
                    // 600..1200-tick lifetime.
                    lifeTicks--;
                    if (lifeTicks <= 0) {
                        removeEntity();
                        return;
                    }

                    if (isPlayerLookingAtSmiley(player, currentEntity, world)) {
                        // Either removes the stalker or swaps it for a returning stalker behind
                        // the player. In both cases this tick ends at the return below.
                        handleStalkerReturn(player);
                    }
                }
                // Ensures no spawn attempt runs in a tick where an entity was tracked.
                return;
            }

            // Spawning logic
            if (isAnySmileyInWorld(world)) {
                // Entity exists but not tracked – adopt it
                List<SmileyEntity> list = world.m_45976_(SmileyEntity.class, new AABB(world.m_6857_().m_61955_(), -64, world.m_6857_().m_61956_(), world.m_6857_().m_61957_(), 320, world.m_6857_().m_61958_()));
                // The box spans the world border horizontally and Y -64..320, the same box
                // isAnySmileyInWorld used. The first entity found is adopted.
                if (!list.isEmpty()) {
                    currentEntity = list.get(0);
                    entityExists = true;
                    // Assume it's a stalker (we don't know its previous state, but that's acceptable)
                    isHunter = false;
                    isReturningStalker = false;
                    // nextInt(601) yields 0..600, so the lifetime falls in 600..1200 inclusive.
                    // For example, a roll of 250 gives 850 ticks.
                    lifeTicks = MIN_LIFE_TICKS_STALKER + RandomSource.m_216327_().m_188503_(MAX_LIFE_TICKS_STALKER - MIN_LIFE_TICKS_STALKER + 1);
                    teleportCooldown = 0;
                    returnBlinkCooldown = 0;
                }
                return;
            }

            // Nothing below runs until the counter reaches 2500. After that a fresh interval is
            // drawn on every call.
            ticksSinceLastAttempt++;
            if (ticksSinceLastAttempt < MIN_TICKS_BETWEEN_SPAWNS) return;

            RandomSource random = RandomSource.m_216327_();
            // An attempt happens on the first call where the counter is at least a freshly drawn
            // value in 2500..5200. At counter 3000 a draw of 2700 fires and a draw of 4100 waits.
            // The longer the wait, the likelier each call is to fire.
            int interval = MIN_TICKS_BETWEEN_SPAWNS + random.m_188503_(MAX_TICKS_BETWEEN_SPAWNS - MIN_TICKS_BETWEEN_SPAWNS + 1);
            if (ticksSinceLastAttempt < interval) return;

            // The counter resets whether or not the chance roll passes and whether or not a
            // position is found.
            ticksSinceLastAttempt = 0;
            if (random.m_188503_(100) < SPAWN_CHANCE_PERCENT) {
                boolean newIsHunter = RandomSource.m_216327_().m_188503_(100) < HUNTER_CHANCE_PERCENT;
                BlockPos spawnPos = null;
                if (!newIsHunter) {
                    // The indoor scan runs only if the roll passes. A null from the glass search
                    // falls through to the cover search.
                    if (random.m_188503_(100) < GLASS_SPAWN_CHANCE && isPlayerIndoors(world, player)) spawnPos = findGlassSpawnPosition(world, player, random);
                    if (spawnPos == null) spawnPos = findCoverSpawnPosition(world, player, random);
                } else {
                    // Hunters need no cover. Any ground cell in the ring within 20 blocks of
                    // height will do.
                    spawnPos = findSimpleSpawnPosition(world, player.m_20183_(), random);
                }

                if (spawnPos != null) {
                    // spawnEntity sets currentEntity only when it actually adds an entity.
                    spawnEntity(world, spawnPos);
                    entityExists = true;
                    isHunter = newIsHunter;
                    isReturningStalker = false;
                    if (isHunter) {
                        lifeTicks = MAX_LIFE_TICKS_HUNTER;
                        teleportCooldown = 0;
                    } else {
                        // Same inclusive 600..1200 range as the adoption branch above.
                        lifeTicks = MIN_LIFE_TICKS_STALKER + random.m_188503_(MAX_LIFE_TICKS_STALKER - MIN_LIFE_TICKS_STALKER + 1);
                    }
                    // Also clears a blink cooldown left over from an earlier returning stalker.
                    returnBlinkCooldown = 0;
                }
            }
            return;
        }

        // ----- Client side sound -----
        if (world.m_5776_()) {
            // This branch reads the static state written by the server-side branch, which may run on
            // another thread, so the tracked entity is read once. No sound plays unless a live hunter
            // is tracked.
            SmileyEntity hunter = currentEntity;
            // The live check on the local copy keeps a removed or dead hunter from holding the
            // sound on.
            boolean huntingActive = entityExists && isHunter && hunter != null && hunter.m_6084_();

            if (huntingActive) {
                // Entering the hunting state zeroes the timer so the sound starts on this same
                // tick.
                if (!soundEnabled) {
                    soundEnabled = true;
                    soundTimer = 0;
                }
                if (soundTimer <= 0) {
                    // Straight-line distance from the client player to the hunter drives the
                    // pitch.
                    double distance = player.m_20270_(hunter);
                    float pitch = MIN_PITCH;
                    if (distance <= MIN_DISTANCE_FOR_PITCH) pitch = MAX_PITCH;
                    else if (distance >= MAX_DISTANCE_FOR_PITCH) pitch = MIN_PITCH;
                    else {
                        // Example: at distance 11, ratio = 1 - (11 - 2) / (20 - 2) = 0.5, so pitch
                        // = 1.0 + 0.5 * 0.5 = 1.25.
                        double ratio = 1.0 - ((distance - MIN_DISTANCE_FOR_PITCH) / (MAX_DISTANCE_FOR_PITCH - MIN_DISTANCE_FOR_PITCH));
                        pitch = (float) (MIN_PITCH + (MAX_PITCH - MIN_PITCH) * ratio);
                    }
                    // Clamping keeps the pitch within 1.0..1.5 whichever branch set it.
                    pitch = Math.min(MAX_PITCH, Math.max(MIN_PITCH, pitch));
                    playHuntSound(pitch);
                    // The next start comes after 300 more calls on this side.
                    soundTimer = SOUND_REPEAT_INTERVAL_TICKS;
                } else {
                    soundTimer--;
                }
            } else if (soundEnabled) {
                // Stops the hunt sound once when hunting ends. soundEnabled then prevents repeated
                // stop calls.
                stopHuntSound();
                soundEnabled = false;
                soundTimer = 0;
            }
        }
    }

    // ---------- Stalker return handling ----------
    private static void handleStalkerReturn(Player player) {
        // Runs each time a stalker is seen. There is a 15% chance it comes back and an 85% chance
        // it is simply removed.
        RandomSource random = RandomSource.m_216327_();
        if (random.m_188503_(100) < RETURN_CHANCE_PERCENT) {
            // Despawn this instance and spawn a new returning stalker behind the player
            if (currentEntity != null) {
                // Discarded directly rather than through removeEntity, so the player's blindness
                // and the tracked flags are not reset here.
                currentEntity.m_146870_();
                currentEntity = null;
            }
            // Behind‑player: 2‑3 blocks behind the player
            BlockPos behindPos = getBehindPlayerPosition(player);
            // If no ground is found behind the player, nothing is spawned. currentEntity stays
            // null, and the next server tick clears the state.
            if (behindPos != null) {
                spawnEntity(player.m_9236_(), behindPos);
                entityExists = true;
                isHunter = false;
                isReturningStalker = true;
                // Zeroed because the return branch counts returnLifeTicks and never reads
                // lifeTicks.
                lifeTicks = 0;
                returnLifeTicks = RETURN_LIFETIME_TICKS;
                returnBlinkCooldown = 0;
                teleportCooldown = 0;
                // Blindness lasts 240 ticks at amplifier 0, with both boolean flags false. The
                // return branch or removeEntity removes it earlier.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLINDNESS_DURATION_TICKS, 0, false, false));
            }
        } else {
            removeEntity();
        }
    }

    /**
     * Tries 2 and then 3 blocks straight behind the player's horizontal facing. It returns the
     * first cell with standable ground, or null.
     */
    private static BlockPos getBehindPlayerPosition(Player player) {
        Vec3 playerPos = player.m_20182_();
        Vec3 lookVec = player.m_20154_();
        // Direction opposite to where the player is looking (horizontal)
        Vec3 behind = new Vec3(-lookVec.f_82479_, 0, -lookVec.f_82481_).m_82541_();
        // We'll check distances 2 and 3 (minimum 2 to avoid spawning at the player's feet)
        for (int distance = 2; distance <= 3; distance++) {
            // Example: a player at (0.5, 64, 0.5) facing +Z gets behind = (0, 0, -1). At distance
            // 2 this gives x = 0.5, z = -1.5, which floors to block column (0, -2).
            double x = playerPos.f_82479_ + behind.f_82479_ * distance;
            double z = playerPos.f_82481_ + behind.f_82481_ * distance;
            // Find ground Y at this exact position
            int y = findGroundYExact(player.m_9236_(), x, z, (int) playerPos.f_82480_);
            if (y == -1) continue;
            BlockPos pos = new BlockPos((int) Math.floor(x), y, (int) Math.floor(z));
            // Squared horizontal distance from the block center must exceed 2
            double dx = pos.m_123341_() + 0.5 - playerPos.f_82479_;
            double dz = pos.m_123343_() + 0.5 - playerPos.f_82481_;
            // In the example above, the block centre lies at dx = 0, dz = -2, so the squared
            // distance is 4 and the cell is accepted. Cells that flooring pulls within about 1.41
            // blocks are rejected.
            if (dx * dx + dz * dz > 2.0) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Re-runs the behind-player search on each blink, so the entity follows the player's current
     * facing.
     */
    private static void teleportBehindPlayer(SmileyEntity entity, Player player) {
        BlockPos behindPos = getBehindPlayerPosition(player);
        if (behindPos != null) {
            // Make sure destination is safe (not inside a solid block)
            BlockState feetState = entity.m_9236_().m_8055_(behindPos);
            if (!feetState.m_280296_()) {
                // Moves to the block centre at the ground Y found. If the cell fails the check,
                // the entity stays where it is.
                entity.m_6021_(behindPos.m_123341_() + 0.5, behindPos.m_123342_(), behindPos.m_123343_() + 0.5);
            }
        }
    }

    // ---------- Sound helpers ----------
    private static void playHuntSound(float pitch) {
        // Builds a looping sound from the registered hunt event in the neutral category, at the
        // given pitch and volume 1.0, and hands it to the client's sound manager. Nothing plays
        // without a local player or a registered event.
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(HUNT_SOUND);
                if (soundEvent != null) {
                    SoundInstance sound = new AbstractSoundInstance(soundEvent, SoundSource.NEUTRAL, RandomSource.m_216327_()) {
                        {
                            f_119574_ = pitch;
                            f_119573_ = 1.0f;
                            f_119582_ = true;
                            f_119578_ = false;
                        }

                        @Override
                        public boolean m_7775_() {
                            return false;
                        }

                        @Override
                        public boolean m_7796_() {
                            return true;
                        }
                    };
                    mc.m_91106_().m_120367_(sound);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed so a sound failure cannot break the tick
            // handler.
            e.printStackTrace();
        }
    }

    private static void stopHuntSound() {
        try {
            // Stops every playing sound with the hunt id in the neutral category, which includes
            // the looping instance started above.
            Minecraft.m_91087_().m_91106_().m_120386_(HUNT_SOUND, SoundSource.NEUTRAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------- Entity existence helpers ----------
    private static boolean isAnySmileyInWorld(LevelAccessor world) {
        // Only a server level is searched. Any other LevelAccessor reports no entity.
        if (world instanceof ServerLevel serverLevel) {
            List<SmileyEntity> list = serverLevel.m_45976_(SmileyEntity.class, new AABB(serverLevel.m_6857_().m_61955_(), -64, serverLevel.m_6857_().m_61956_(), serverLevel.m_6857_().m_61957_(), 320, serverLevel.m_6857_().m_61958_()));
            return !list.isEmpty();
        }
        return false;
    }

    /**
     * Ends whatever mode is active. It clears blindness from every player in the entity's level,
     * discards the entity and resets all mode state. The spawn counter and client sound state are
     * left untouched.
     */
    private static void removeEntity() {
        // Blindness is removed from every player in that level, not only the one being hunted.
        if (currentEntity != null && currentEntity.m_9236_() != null) {
            for (Player player : currentEntity.m_9236_().m_6907_()) {
                player.m_21195_(MobEffects.f_19610_);
            }
        }
        if (currentEntity != null) {
            currentEntity.m_146870_();
            currentEntity = null;
        }
        // With entityExists false, the next server tick returns to the spawn branch.
        entityExists = false;
        isHunter = false;
        isReturningStalker = false;
        lifeTicks = 0;
        teleportCooldown = 0;
        returnLifeTicks = 0;
        returnBlinkCooldown = 0;
    }

    /**
     * Looks up the entity type by its registry id, creates it, centres it on the block and adds it
     * to the level. If the type is missing, or the result is not a SmileyEntity, nothing is
     * spawned and currentEntity is unchanged.
     */
    private static void spawnEntity(LevelAccessor world, BlockPos pos) {
        if (world instanceof ServerLevel serverLevel) {
            ResourceLocation id = new ResourceLocation("the_smiley", "smiley");
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            if (entityType == null) return;
            Entity entity = entityType.m_20615_(serverLevel);
            if (entity instanceof SmileyEntity smiley) {
                smiley.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                serverLevel.m_7967_(smiley);
                currentEntity = smiley;
            }
        }
    }

    // ---------- Indoor / glass detection ----------
    private static boolean isLiquid(BlockState state) {
        return state.m_60819_().m_76152_() != Fluids.f_76191_;
    }

    /**
     * Returns true when the feet-level disc of radius 20 holds at least one non-fluid block that
     * passes the solidity test, and the block two above the feet also passes. A single tree trunk
     * 15 blocks away plus a block overhead is therefore enough.
     */
    private static boolean isPlayerIndoors(LevelAccessor world, Player player) {
        BlockPos pos = player.m_20183_();
        boolean hasWalls = false;
        for (int dx = -ROOM_CHECK_RADIUS; dx <= ROOM_CHECK_RADIUS; dx++) {
            for (int dz = -ROOM_CHECK_RADIUS; dz <= ROOM_CHECK_RADIUS; dz++) {
                if (dx * dx + dz * dz <= ROOM_CHECK_RADIUS * ROOM_CHECK_RADIUS) {
                    BlockPos check = pos.m_7918_(dx, 0, dz);
                    BlockState state = world.m_8055_(check);
                    if (state.m_280296_() && !isLiquid(state)) {
                        hasWalls = true;
                        break;
                    }
                }
            }
        }
        BlockPos above = pos.m_6630_(2);
        // Only the one block two above the feet position is tested as a ceiling.
        boolean hasCeiling = world.m_8055_(above).m_280296_() && !isLiquid(world.m_8055_(above));
        return hasWalls && hasCeiling;
    }

    /**
     * Scans only the player's feet level for glass in the 20..40 ring. For each glass block it
     * finds ground 2 blocks beyond it, away from the player, and picks one surviving point at
     * random.
     */
    private static BlockPos findGlassSpawnPosition(LevelAccessor world, Player player, RandomSource random) {
        BlockPos playerPos = player.m_20183_();
        List<BlockPos> glassCandidates = new ArrayList<>();

        for (int dx = -GLASS_SEARCH_RADIUS; dx <= GLASS_SEARCH_RADIUS; dx++) {
            for (int dz = -GLASS_SEARCH_RADIUS; dz <= GLASS_SEARCH_RADIUS; dz++) {
                int distSq = dx * dx + dz * dz;
                if (distSq < SPAWN_RADIUS_MIN * SPAWN_RADIUS_MIN || distSq > SPAWN_RADIUS_MAX * SPAWN_RADIUS_MAX) continue;

                int x = playerPos.m_123341_() + dx;
                int z = playerPos.m_123343_() + dz;

                BlockPos glassPos = new BlockPos(x, playerPos.m_123342_(), z);
                if (isGlassBlock(world, glassPos)) {
                    double toX = playerPos.m_123341_() - x;
                    double toZ = playerPos.m_123343_() - z;
                    // A unit vector from the glass block toward the player. Subtracting it pushes
                    // the spawn point outward.
                    Vec3 toPlayer = new Vec3(toX, 0, toZ).m_82541_();
                    // The spawn point is moved 2 blocks beyond the glass, away from the player. This
                    // can push it past the 40-block maximum, which is why the ring is checked again
                    // below.
                    double outwardX = x + 0.5 - toPlayer.f_82479_ * GLASS_OFFSET;
                    double outwardZ = z + 0.5 - toPlayer.f_82481_ * GLASS_OFFSET;

                    // The ground search starts at the player's feet Y, so glass on other levels is
                    // never considered.
                    int groundY = findGroundYExact(world, outwardX, outwardZ, playerPos.m_123342_());
                    if (groundY == -1) continue;

                    double dxC = outwardX - (playerPos.m_123341_() + 0.5);
                    double dzC = outwardZ - (playerPos.m_123343_() + 0.5);
                    double distSqC = dxC * dxC + dzC * dzC;
                    if (distSqC < SPAWN_RADIUS_MIN * SPAWN_RADIUS_MIN || distSqC > SPAWN_RADIUS_MAX * SPAWN_RADIUS_MAX) continue;

                    // Rejects candidates whose ground is more than 20 blocks above or below the
                    // player's feet.
                    if (Math.abs(groundY - playerPos.m_123342_()) > MAX_VERTICAL_DIFF) continue;

                    BlockPos candidate = new BlockPos((int) Math.floor(outwardX), groundY, (int) Math.floor(outwardZ));
                    glassCandidates.add(candidate);
                }
            }
        }
        // Each surviving candidate has an equal chance.
        if (!glassCandidates.isEmpty()) return glassCandidates.get(random.m_188503_(glassCandidates.size()));
        return null;
    }

    /**
     * Matches the block against a fixed list of Blocks constants. isPlayerLookingAtSmiley and the
     * glass spawn search both rely on this list.
     */
    private static boolean isGlassBlock(LevelAccessor world, BlockPos pos) {
        BlockState state = world.m_8055_(pos);
        return state.m_60734_() == Blocks.f_50058_ || state.m_60734_() == Blocks.f_50147_ || state.m_60734_() == Blocks.f_50148_ || state.m_60734_() == Blocks.f_50202_ || state.m_60734_() == Blocks.f_50203_ || state.m_60734_() == Blocks.f_50204_ || state.m_60734_() == Blocks.f_50205_ || state.m_60734_() == Blocks.f_50206_ || state.m_60734_() == Blocks.f_50207_ || state.m_60734_() == Blocks.f_50208_ || state.m_60734_() == Blocks.f_50209_ || state.m_60734_() == Blocks.f_50210_ || state.m_60734_() == Blocks.f_50211_ || state.m_60734_() == Blocks.f_50212_ || state.m_60734_() == Blocks.f_50213_ || state.m_60734_() == Blocks.f_50214_ || state.m_60734_() == Blocks.f_50215_ || state.m_60734_() == Blocks.f_50185_ || state.m_60734_() == Blocks.f_50303_ || state.m_60734_() == Blocks.f_50304_ || state.m_60734_() == Blocks.f_50305_ || state.m_60734_() == Blocks.f_50306_ || state.m_60734_() == Blocks.f_50307_ || state.m_60734_() == Blocks.f_50361_ || state.m_60734_() == Blocks.f_50362_ || state.m_60734_() == Blocks.f_50363_ || state.m_60734_() == Blocks.f_50364_ || state.m_60734_() == Blocks.f_50365_ || state.m_60734_() == Blocks.f_50366_ || state.m_60734_() == Blocks.f_50367_ || state.m_60734_() == Blocks.f_50368_ || state.m_60734_() == Blocks.f_50369_ || state.m_60734_() == Blocks.f_50370_ || state.m_60734_() == Blocks.f_50371_;
    }

    // ---------- Stalker spawning ----------
    private static BlockPos findCoverSpawnPosition(LevelAccessor world, Player player, RandomSource random) {
        // Eye position for the line-of-sight count, taken with a partial tick of 1.0.
        BlockPos playerPos = player.m_20183_();
        Vec3 playerEye = player.m_20299_(1.0F);

        List<BlockPos> candidates = new ArrayList<>();

        for (int dx = -COVER_SEARCH_RADIUS; dx <= COVER_SEARCH_RADIUS; dx++) {
            for (int dz = -COVER_SEARCH_RADIUS; dz <= COVER_SEARCH_RADIUS; dz++) {
                int distSq = dx * dx + dz * dz;
                if (distSq < SPAWN_RADIUS_MIN * SPAWN_RADIUS_MIN || distSq > SPAWN_RADIUS_MAX * SPAWN_RADIUS_MAX) continue;

                int x = playerPos.m_123341_() + dx;
                int z = playerPos.m_123343_() + dz;

                // Each ring column needs a wall block near the player's height. Columns without
                // one produce no candidates.
                int y = findWallHeight(world, x, z, playerPos.m_123342_());
                if (y == -1) continue;

                double toX = playerPos.m_123341_() - x;
                double toZ = playerPos.m_123343_() - z;
                Vec3 toPlayer = new Vec3(toX, 0, toZ).m_82541_();
                // Rotating the unit vector toward the player by 90 degrees in the XZ plane gives
                // the sideways peek direction.
                Vec3 along = new Vec3(-toPlayer.f_82481_, 0, toPlayer.f_82479_);

                for (double side : new double[]{PEEK_OFFSET, -PEEK_OFFSET}) {
                    double offsetX = along.f_82479_ * side;
                    double offsetZ = along.f_82481_ * side;
                    // Half a block from the wall column's centre, on the side away from the
                    // player, before the sideways shift.
                    double behindX = x + 0.5 - toPlayer.f_82479_ * 0.5;
                    double behindZ = z + 0.5 - toPlayer.f_82481_ * 0.5;
                    double candidateX = behindX + offsetX;
                    double candidateZ = behindZ + offsetZ;

                    // The ground search starts from the wall block's Y rather than the player's,
                    // so the candidate sits at the wall's base level.
                    int groundY = findGroundYExact(world, candidateX, candidateZ, y);
                    if (groundY == -1) continue;

                    double dxC = candidateX - (playerPos.m_123341_() + 0.5);
                    double dzC = candidateZ - (playerPos.m_123343_() + 0.5);
                    double distSqC = dxC * dxC + dzC * dzC;
                    if (distSqC < SPAWN_RADIUS_MIN * SPAWN_RADIUS_MIN || distSqC > SPAWN_RADIUS_MAX * SPAWN_RADIUS_MAX) continue;

                    if (Math.abs(groundY - playerPos.m_123342_()) > MAX_VERTICAL_DIFF) continue;

                    int solidBlocks = countSolidBlocksBetween(world, playerEye, candidateX, candidateZ, groundY);
                    // One to three blocking cells means the spot is hidden from the player's eyes
                    // without being buried deep behind terrain.
                    if (solidBlocks >= 1 && solidBlocks <= 3) {
                        BlockPos spawnPos = new BlockPos((int) Math.floor(candidateX), groundY, (int) Math.floor(candidateZ));
                        candidates.add(spawnPos);
                    }
                }
            }
        }

        if (!candidates.isEmpty()) return candidates.get(random.m_188503_(candidates.size()));

        // The fallback samples a square of half-width radius and keeps only the 20..40 ring used
        // above.
        int radius = SPAWN_RADIUS_MIN + random.m_188503_(SPAWN_RADIUS_MAX - SPAWN_RADIUS_MIN + 1);
        // Returns null if 30 samples find nothing, in which case no stalker spawns this time.
        return getRandomGroundPosition(world, playerPos, radius, random);
    }

    /**
     * Checks 7 levels, from playerY - 2 up to playerY + 4, for the lowest non-fluid block with air
     * in the next two blocks up. It returns that block's own Y, or -1. At playerY 64 it checks
     * 62..68.
     */
    private static int findWallHeight(LevelAccessor world, int x, int z, int playerY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, playerY - 2, z);
        for (int yOff = 0; yOff < 7; yOff++) {
            pos.m_142448_(playerY - 2 + yOff);
            BlockState state = world.m_8055_(pos);
            if (state.m_280296_() && !isLiquid(state)) {
                if (world.m_8055_(pos.m_7494_()).m_60795_() && world.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    return pos.m_123342_();
                }
            }
        }
        return -1;
    }

    /**
     * Scans 12 levels downward, from startY + 3 to startY - 8, for a non-fluid block with air in
     * the two blocks above it. It returns the Y one above that block, or -1 when none is found.
     */
    private static int findGroundYExact(LevelAccessor world, double x, double z, int startY) {
        int ix = (int) Math.floor(x);
        int iz = (int) Math.floor(z);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(ix, startY + 3, iz);
        for (int dy = 0; dy < 12; dy++) {
            pos.m_142448_(startY + 3 - dy);
            BlockState state = world.m_8055_(pos);
            if (state.m_280296_() && !isLiquid(state)) {
                if (world.m_8055_(pos.m_7494_()).m_60795_() && world.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    return pos.m_123342_() + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Walks from the start point toward the target in steps of one block, counting the distinct
     * cells passed that are non-fluid and pass the solidity test. The start and target cells are
     * excluded, and consecutive repeats are skipped. The target is raised half a block above toY.
     */
    private static int countSolidBlocksBetween(LevelAccessor world, Vec3 from, double toX, double toZ, double toY) {
        Vec3 to = new Vec3(toX, toY + 0.5, toZ);
        Vec3 dir = to.m_82546_(from).m_82541_();
        double dist = from.m_82554_(to);
        // Example: a distance of 25.3 gives 26 samples at 1, 2 ... 26 blocks along the ray. The
        // last sample can land up to a block past the target.
        int steps = (int) Math.ceil(dist);
        int count = 0;
        BlockPos last = null;
        BlockPos entityPos = new BlockPos((int) Math.floor(toX), (int) Math.floor(toY), (int) Math.floor(toZ));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(dir.m_82490_(i));
            BlockPos p = new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) Math.floor(point.f_82481_));
            if (!p.equals(last)) {
                last = p;
                // Excludes the target's own cell and the eye's cell, so the entity's and player's
                // own positions never count as cover.
                if (!p.equals(entityPos) && !p.equals(new BlockPos((int) Math.floor(from.f_82479_), (int) Math.floor(from.f_82480_), (int) Math.floor(from.f_82481_)))) {
                    if (world.m_8055_(p).m_280296_() && !isLiquid(world.m_8055_(p))) count++;
                }
            }
        }
        return count;
    }

    /**
     * Samples five points up the entity's centre line and returns true on the first one that is
     * within 100 blocks, within 10 degrees of the look vector and not blocked by any non-glass
     * solid cell.
     */
    private static boolean isPlayerLookingAtSmiley(Player player, SmileyEntity smiley, LevelAccessor world) {
        Vec3 playerEye = player.m_20299_(1.0F);
        double entityMinY = smiley.m_20186_();
        double entityMaxY = smiley.m_20186_() + smiley.m_20206_();
        double entityCenterX = smiley.m_20185_();
        double entityCenterZ = smiley.m_20189_();

        // 0.25 is exact in binary, so the loop hits 0, 0.25, 0.5, 0.75 and 1.0 exactly: the feet,
        // the top and three points between.
        for (double yOffset = 0.0; yOffset <= 1.0; yOffset += 0.25) {
            double checkY = entityMinY + (entityMaxY - entityMinY) * yOffset;
            Vec3 entityPoint = new Vec3(entityCenterX, checkY, entityCenterZ);
            double distance = playerEye.m_82554_(entityPoint);
            if (distance > DETECTION_MAX_DISTANCE) continue;
            Vec3 toEntity = entityPoint.m_82546_(playerEye).m_82541_();
            Vec3 lookVec = player.m_20154_();
            // The dot product is capped at 1.0 so rounding cannot push acos out of range. A
            // 10-degree limit means a dot of at least about 0.985.
            double angleRad = Math.acos(Math.min(1.0, lookVec.m_82526_(toEntity)));
            double angleDeg = Math.toDegrees(angleRad);
            // Glass does not block the view, so seeing the entity through a window counts.
            if (angleDeg <= DETECTION_ANGLE_DEG && countSolidBlocksBetweenIgnoringGlass(world, playerEye, smiley.m_20185_(), smiley.m_20189_(), checkY) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same walk as countSolidBlocksBetween, but it aims at toY exactly and skips glass cells.
     */
    private static int countSolidBlocksBetweenIgnoringGlass(LevelAccessor world, Vec3 from, double toX, double toZ, double toY) {
        Vec3 to = new Vec3(toX, toY, toZ);
        Vec3 dir = to.m_82546_(from).m_82541_();
        double dist = from.m_82554_(to);
        int steps = (int) Math.ceil(dist);
        int count = 0;
        BlockPos last = null;
        BlockPos entityPos = new BlockPos((int) Math.floor(toX), (int) Math.floor(toY), (int) Math.floor(toZ));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(dir.m_82490_(i));
            BlockPos p = new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) Math.floor(point.f_82481_));
            if (!p.equals(last)) {
                last = p;
                if (!p.equals(entityPos) && !p.equals(new BlockPos((int) Math.floor(from.f_82479_), (int) Math.floor(from.f_82480_), (int) Math.floor(from.f_82481_)))) {
                    BlockState state = world.m_8055_(p);
                    if (state.m_280296_() && !isLiquid(state) && !isGlassBlock(world, p)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Makes up to 30 random tries in a square of half-width radius and keeps the first one that
     * lands in the 20..40 ring with ground within 20 blocks of height. With radius 20, only the
     * square's corners lie outside the inner circle.
     */
    private static BlockPos getRandomGroundPosition(LevelAccessor world, BlockPos center, int radius, RandomSource random) {
        for (int i = 0; i < 30; i++) {
            int x = center.m_123341_() + random.m_188503_(2 * radius + 1) - radius;
            int z = center.m_123343_() + random.m_188503_(2 * radius + 1) - radius;
            int distSq = (x - center.m_123341_()) * (x - center.m_123341_()) + (z - center.m_123343_()) * (z - center.m_123343_());
            if (distSq < SPAWN_RADIUS_MIN * SPAWN_RADIUS_MIN || distSq > SPAWN_RADIUS_MAX * SPAWN_RADIUS_MAX) continue;
            int y = findGroundY(world, x, z, center.m_123342_());
            if (y != -1) {
                if (Math.abs(y - center.m_123342_()) <= MAX_VERTICAL_DIFF) {
                    return new BlockPos(x, y, z);
                }
            }
        }
        return null;
    }

    /**
     * Scans 15 levels downward, from startY + 5 to startY - 9, and returns the Y above the first
     * non-fluid block with two air blocks over it, or -1.
     */
    private static int findGroundY(LevelAccessor world, int x, int z, int startY) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(x, startY + 5, z);
        for (int dy = 0; dy < 15; dy++) {
            mutable.m_142448_(startY + 5 - dy);
            BlockState state = world.m_8055_(mutable);
            if (state.m_280296_() && !isLiquid(state)) {
                if (world.m_8055_(mutable.m_7494_()).m_60795_() && world.m_8055_(mutable.m_6630_(2)).m_60795_()) {
                    return mutable.m_123342_() + 1;
                }
            }
        }
        return -1;
    }

    private static BlockPos findSimpleSpawnPosition(LevelAccessor world, BlockPos center, RandomSource random) {
        // The half-width is drawn inclusively from 20 to 40 before sampling.
        int radius = SPAWN_RADIUS_MIN + random.m_188503_(SPAWN_RADIUS_MAX - SPAWN_RADIUS_MIN + 1);
        return getRandomGroundPosition(world, center, radius, random);
    }

    // ---------- Hunter movement & kill ----------
    private static void teleportTowardsPlayer(SmileyEntity hunter, Player player, LevelAccessor world) {
        Vec3 hunterPos = hunter.m_20182_();
        Vec3 playerPos = player.m_20182_();
        Vec3 direction = playerPos.m_82546_(hunterPos).m_82541_();
        double distance = hunterPos.m_82554_(playerPos);
        // Examples: at distance 10 the step is 4; at 3.5 it is 2.5; below 2 the step is under 1
        // and no hop happens.
        double step = Math.min(BLINK_DISTANCE, distance - 1);
        if (step < 1) return;

        Vec3 newPos = hunterPos.m_82549_(direction.m_82490_(step));
        BlockPos targetBlock = new BlockPos((int) Math.floor(newPos.f_82479_), (int) Math.floor(newPos.f_82480_), (int) Math.floor(newPos.f_82481_));
        BlockState targetState = world.m_8055_(targetBlock);
        // Looks for the first of the next three levels where that cell and the one above it are
        // both air, and lifts the landing Y to it.
        if (targetState.m_280296_()) {
            for (int up = 1; up <= 3; up++) {
                BlockPos upPos = targetBlock.m_6630_(up);
                if (world.m_8055_(upPos).m_60795_() && world.m_8055_(upPos.m_7494_()).m_60795_()) {
                    newPos = new Vec3(newPos.f_82479_, upPos.m_123342_(), newPos.f_82481_);
                    break;
                }
            }
        }

        BlockPos feetPos = new BlockPos((int) Math.floor(newPos.f_82479_), (int) Math.floor(newPos.f_82480_), (int) Math.floor(newPos.f_82481_));
        // Covers the case where none of the three levels up was clear.
        if (world.m_8055_(feetPos).m_280296_()) return;

        // Teleports straight to the computed point with no pathing, so walls in between are passed
        // through.
        hunter.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
    }

    /**
     * Uses the entities' position points, so a hunter 1.5 blocks away horizontally and 1 block
     * lower gives 2.25 + 1 = 3.25, which is within 4 and counts as touching.
     */
    private static boolean isTouchingPlayer(SmileyEntity hunter, Player player) {
        double dx = hunter.m_20185_() - player.m_20185_();
        double dy = hunter.m_20186_() - player.m_20186_();
        double dz = hunter.m_20189_() - player.m_20189_();
        double distSq = dx * dx + dy * dy + dz * dz;
        return distSq <= CHECK_DEATH_RADIUS * CHECK_DEATH_RADIUS;
    }

    private static void killPlayer(Player player) {
        // Fetches a damage type from the level's registry and applies 1000 damage in one hit.
        player.m_6469_(new DamageSource(player.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268433_)), 1000.0f);
    }
}
