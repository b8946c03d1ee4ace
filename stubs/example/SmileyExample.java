/*
 * Stand-in for Forge and the game: starts the mod as Forge does, builds a small level, uses the spawn
 * egg once, then ticks the players and draws the Smiley, printing what a player would notice.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.thesmiley.entity.SmileyEntity;
import net.mcreator.thesmiley.init.TheSmileyModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class SmileyExample {

    /** What the renderer registration event received. */
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();
    public static final AABB EVERYWHERE = new AABB(-1000, -64, -1000, 1000, 320, 1000);
    private static final int TICKS = 100000;
    private static boolean started;

    /**
     * Forge's part, once: construct the @Mod class, register the @Mod.EventBusSubscriber classes on
     * their buses (this is a client, so client-only ones too), then fire the registry events.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // The mod is found by its mods.toml, and its classes beside it are scanned.
        Path root = Path.of(SmileyExample.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Forge reads annotations from scanned class files without loading them; here each
            // class is loaded by name, though not initialised.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        SmileyExample.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                // Forge matches the @Mod value against the mod ids in mods.toml; here the value is
                // not read, and every @Mod class found is constructed.
                type.getConstructor().newInstance();
            }
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge also skips a subscriber whose modid names another mod; modid is not read here.
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Forge posts a RegisterEvent for each registry; a single one is posted here.
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(RENDERERS);
    }

    /** The game's part each tick: the END-phase player tick for each player. */
    public static void tick(Player... players) {
        for (Player player : players) {
            // The game posts a START-phase PlayerTickEvent before this END one every tick; only
            // END is posted here.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    @SuppressWarnings("unchecked")
    public static EntityRenderer<SmileyEntity> renderer() {
        return ((EntityRendererProvider<SmileyEntity>) RENDERERS.renderers.get(TheSmileyModEntities.SMILEY.get()))
                .m_174009_(new EntityRendererProvider.Context());
    }

    public static void fill(Level level, Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    level.m_46597_(new BlockPos(x, y, z), block.m_49966_());
                }
            }
        }
    }

    /** A player standing on the floor at (0.5, 64, 0.5), turned yaw degrees from +Z. */
    public static Player player(Level level, float yaw) {
        Player player = new Player(level);
        player.m_6034_(0.5, 64, 0.5);
        player.m_146922_(yaw);
        level.m_7967_(player);
        return player;
    }

    /** Turns the player's look to the middle of the entity. */
    public static void face(Player player, Entity target) {
        Vec3 to = target.m_20182_().m_82549_(new Vec3(0, target.m_20206_() / 2, 0)).m_82546_(player.m_20299_(1.0F));
        player.m_146922_((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)));
        player.m_146926_((float) Math.toDegrees(-Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_))));
    }

    /** Keeps what is drawn: the last render type asked for, and each vertex's position, light and normal. */
    public static class Drawing implements MultiBufferSource, VertexConsumer {

        public RenderType type;
        public final List<double[]> vertices = new ArrayList<>();
        private double[] vertex;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            this.type = type;
            return this;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            vertex = new double[] { x, y, z, 0, 0, 0, 0 };
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            vertex[3] = light;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            vertex[4] = x;
            vertex[5] = y;
            vertex[6] = z;
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(vertex);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.printf("Forge started the_smiley: sound the_smiley:hunt %s, item the_smiley:smiley_spawn_egg %s, entity the_smiley:smiley %s%n",
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("the_smiley:hunt")) != null ? "registered" : "missing",
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("the_smiley:smiley_spawn_egg")) != null ? "registered" : "missing",
                ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("the_smiley:smiley")) != null ? "registered" : "missing");

        // A stone floor; a room round the player with a glass window to the south (+Z); glass at
        // the player's feet level 21 blocks beyond it; a few wall columns farther out.
        ServerLevel level = new ServerLevel();
        fill(level, Blocks.f_50069_, -45, 63, -45, 45, 63, 45);
        fill(level, Blocks.f_50069_, -4, 64, -4, 4, 65, 4);
        fill(level, Blocks.f_50016_, -3, 64, -3, 3, 65, 3);
        fill(level, Blocks.f_50185_, -3, 64, 4, 3, 65, 4);
        fill(level, Blocks.f_50069_, -4, 66, -4, 4, 66, 4);
        fill(level, Blocks.f_50058_, -3, 64, 25, 3, 64, 25);
        fill(level, Blocks.f_50069_, 30, 64, 10, 30, 65, 10);
        fill(level, Blocks.f_50069_, -28, 64, -20, -28, 65, -20);
        fill(level, Blocks.f_50069_, 5, 64, -33, 5, 65, -33);
        Level clientLevel = new Level(true);
        // The player looks north (-Z), away from the window.
        Player player = player(level, 180);
        Player clientPlayer = player(clientLevel, 180);
        Minecraft.m_91087_().f_91074_ = clientPlayer;

        ForgeSpawnEggItem egg = (ForgeSpawnEggItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("the_smiley:smiley_spawn_egg"));
        Entity hatched = egg.m_43228_(null).m_20615_(level);
        hatched.m_6034_(2.5, 64, -2.5);
        level.m_7967_(hatched);
        System.out.println("tick 0: the player uses the spawn egg");

        EntityRenderer<SmileyEntity> renderer = renderer();
        Drawing drawing = new Drawing();
        List<SoundInstance> sounds = Minecraft.m_91087_().m_91106_().playing;
        Map<SmileyEntity, Vec3> smileys = new HashMap<>();
        ResourceLocation texture = null;
        boolean blind = false;
        float health = player.m_21223_();
        int appeared = 0, went = 0, moves = 0, huntSounds = 0, switches = 0, deaths = 0, playing = 0;

        for (int tick = 1; tick <= TICKS; tick++) {
            tick(player, clientPlayer);
            List<SmileyEntity> present = level.m_45976_(SmileyEntity.class, EVERYWHERE);
            for (SmileyEntity smiley : present) {
                renderer.m_7392_(smiley, 0.0F, 1.0F, new PoseStack(), drawing, 0);
                Vec3 was = smileys.put(smiley, smiley.m_20182_());
                if (was == null || was.m_82554_(smiley.m_20182_()) > 0) {
                    System.out.printf("tick %d: a Smiley %s (%.1f, %.1f, %.1f), %.1f blocks away%n", tick,
                            was == null ? "appears at" : "moves to", smiley.m_20185_(), smiley.m_20186_(), smiley.m_20189_(),
                            smiley.m_20270_(player));
                    if (was == null) {
                        appeared++;
                    } else {
                        moves++;
                    }
                }
            }
            for (SmileyEntity smiley : new ArrayList<>(smileys.keySet())) {
                if (!present.contains(smiley)) {
                    smileys.remove(smiley);
                    went++;
                    System.out.printf("tick %d: the Smiley goes%n", tick);
                }
            }
            if (drawing.type != null && !drawing.type.texture.equals(texture)) {
                if (texture != null) {
                    switches++;
                    System.out.printf("tick %d: the Smiley is drawn with %s%n", tick, drawing.type.texture);
                }
                texture = drawing.type.texture;
            }
            if (player.m_21023_(MobEffects.f_19610_) != blind) {
                blind = !blind;
                System.out.printf("tick %d: the player %s%n", tick, blind ? "is blinded" : "sees again");
            }
            if (sounds.size() > playing) {
                huntSounds++;
                SoundInstance sound = sounds.get(sounds.size() - 1);
                System.out.printf("tick %d: sound %s plays at pitch %.2f%n", tick, sound.m_7904_(), sound.m_7783_());
            } else if (sounds.isEmpty() && playing > 0) {
                System.out.printf("tick %d: the hunt sound stops%n", tick);
            }
            playing = sounds.size();
            if (player.m_21223_() != health) {
                health = player.m_21223_();
                System.out.printf("tick %d: the player's health drops to %.0f%n", tick, health);
            }
            if (health <= 0.0F) {
                deaths++;
                System.out.printf("tick %d: the player dies and comes back in the room%n", tick);
                player.m_146870_();
                player = player(level, 180);
                clientPlayer = player(clientLevel, 180);
                Minecraft.m_91087_().f_91074_ = clientPlayer;
                health = player.m_21223_();
                blind = false;
            }
            // Now and then the player looks around and turns to the Smiley.
            if (tick % 500 == 0 && !present.isEmpty()) {
                face(player, present.get(0));
                face(clientPlayer, present.get(0));
            }
        }
        System.out.printf("after %d ticks: %d Smileys appeared, %d went, %d moves, %d hunt sounds, %d texture switches, %d deaths%n",
                TICKS, appeared, went, moves, huntSounds, switches, deaths);
    }
}
