/*
 * Draws each Smiley entity as one textured quad at full brightness, turned about the player's
 * position, and makes it flicker between a normal and a glitch texture. Each call to m_7392_ first
 * advances the flicker state through updateGlitchState, then builds the quad with the texture that
 * m_5478_ picks from isGlitching. The glitch counters are instance fields, so every Smiley drawn
 * by one renderer instance shares one flicker cycle. They advance once per call to m_7392_.
 */
package net.mcreator.thesmiley.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.thesmiley.entity.SmileyEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class SmileyRenderer extends EntityRenderer<SmileyEntity> {

    private static final ResourceLocation TEXTURE_NORMAL = new ResourceLocation("the_smiley:textures/entities/thesmiley.png");
    private static final ResourceLocation TEXTURE_GLITCH = new ResourceLocation("the_smiley:textures/entities/thesmiley2.png");

    /**
     * WIDTH and HEIGHT scale the unit quad, so its corners at ±0.5 become ±0.875 across and ±1.25
     * up and down.
     */
    private static final float WIDTH = 1.75F;
    private static final float HEIGHT = 2.5F;
    private static final float HEIGHT_OFFSET = 1.1F;
    private static final int FULL_BRIGHTNESS = 0xF000F0;

    // Durée du flash (en ticks)
    private static final int GLITCH_DURATION_TICKS_MIN = 10;
    private static final int GLITCH_DURATION_TICKS_MAX = 40;

    // Intervalle entre deux flashs (en ticks)
    private static final int GLITCH_COOLDOWN_TICKS_MIN = 60;
    private static final int GLITCH_COOLDOWN_TICKS_MAX = 200;

    // État du glitch : timer pour la durée du glitch et timer pour le
    // cooldown
    private int glitchTimer = 0;
    private boolean isGlitching = false;
    private int cooldownTimer = 0;
    /**
     * Counts non-glitching calls before the next flash; the constructor replaces this start value
     * with a random one.
     */
    private int nextGlitchDelay = GLITCH_COOLDOWN_TICKS_MIN;
    /**
     * Only copied into glitchTimer when a flash starts; nothing else reads it.
     */
    private int currentGlitchDuration = GLITCH_DURATION_TICKS_MIN;

    public SmileyRenderer(EntityRendererProvider.Context context) {
        super(context);
        resetGlitchCooldown(); // initialise le premier délai
    }

    @Override
    public ResourceLocation m_5478_(SmileyEntity entity) {
        // m_7392_ calls this after updateGlitchState, so a state change shows in the same render.
        return isGlitching ? TEXTURE_GLITCH : TEXTURE_NORMAL;
    }

    @Override
    public void m_7392_(SmileyEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        updateGlitchState();

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, HEIGHT_OFFSET, 0.0D);

        Player player = Minecraft.m_91087_().f_91074_;
        // When the player read from the Minecraft instance is null, the facing rotation is skipped
        // and only the fixed turn and scale apply.
        if (player != null) {
            double dx = entity.m_20185_() - player.m_20185_();
            double dz = entity.m_20189_() - player.m_20189_();
            // Example: with dx = 1 and dz = 0, atan2 gives 0°, so yaw is -90 and the rotation
            // receives 90; with dx = 0 and dz = 1, yaw is 0 and no turn is applied.
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        }
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
        poseStack.m_85841_(WIDTH, HEIGHT, 1.0F);

        ResourceLocation currentTexture = m_5478_(entity);
        // The buffer is requested per texture, so switching to the glitch texture also switches
        // the buffer the vertices go into.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(currentTexture));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();

        // The incoming packedLight is not used for the quad, so world light and darkness never dim
        // it.
        // Quad plein éclairage tourné vers le joueur
        vertexConsumer.m_252986_(matrix, -0.5F, -0.5F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHTNESS)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        // The corners run (-0.5,-0.5), (0.5,-0.5), (0.5,0.5), (-0.5,0.5), with UVs following x and
        // y from 0 to 1. The texture therefore stretches once over the whole quad, and every
        // corner shares the normal (0,0,1).
        vertexConsumer.m_252986_(matrix, 0.5F, -0.5F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHTNESS)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, 0.5F, 0.5F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHTNESS)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -0.5F, 0.5F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHTNESS)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        poseStack.m_85849_();

        // The superclass still receives the original packedLight, even though the quad itself
        // ignores it.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * While glitching, glitchTimer counts down and the flash ends when it reaches 0. Otherwise
     * cooldownTimer counts up until it reaches nextGlitchDelay, which starts a new flash.
     */
    private void updateGlitchState() {
        if (isGlitching) {
            glitchTimer--;
            if (glitchTimer <= 0) {
                isGlitching = false;
                cooldownTimer = 0;
                resetGlitchCooldown();
            }
        } else {
            cooldownTimer++;
            if (cooldownTimer >= nextGlitchDelay) {
                isGlitching = true;
                // choisir une durée de flash aléatoire
                currentGlitchDuration = GLITCH_DURATION_TICKS_MIN
                        + (int) (Math.random() * (GLITCH_DURATION_TICKS_MAX - GLITCH_DURATION_TICKS_MIN + 1));
                // Math.random() in [0,1) times 31 floors to 0..30, so the duration is 10..40. The
                // starting call already renders the glitch texture; with a duration of 10, renders
                // 1 to 10 glitch and render 11 is normal again.
                glitchTimer = currentGlitchDuration;
                cooldownTimer = 0;
                resetGlitchCooldown();
            }
        }
    }

    /**
     * Same formula with 141 steps, giving a delay of 60..200. It also zeroes cooldownTimer, so the
     * count restarts from this call.
     */
    private void resetGlitchCooldown() {
        nextGlitchDelay = GLITCH_COOLDOWN_TICKS_MIN
                + (int) (Math.random() * (GLITCH_COOLDOWN_TICKS_MAX - GLITCH_COOLDOWN_TICKS_MIN + 1));
        cooldownTimer = 0;
    }
}
