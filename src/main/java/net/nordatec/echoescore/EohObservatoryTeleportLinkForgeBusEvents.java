/*
 * Server-side game-bus handlers for the teleport link. Right-clicking the return marker outside
 * the overworld re-anchors the current page and button to the clicked block and sends the player
 * to the overworld. A dimension change clears the trip when it leads elsewhere, and arrival in a
 * dimension of the "eoh" namespace schedules a check that moves a buried player to a safe spot.
 * Login and respawn consume the DEATH_KEY flag, and respawn sends the player home unless they came
 * back near their respawn point.
 */
package net.nordatec.echoescore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
class EohObservatoryTeleportLinkForgeBusEvents {
    @SubscribeEvent
    public static void onReturnBlockClick(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // RightClickBlock fires once per hand, so the main-hand filter handles each click once.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (player.level().dimension() == Level.OVERWORLD) return;
        if (!player.isAlive()) return;

        EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
        if (data == null || !data.hasReturnPoint) return;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(event.getLevel().getBlockState(event.getPos()).getBlock());
        if (blockId == null) return;
        String clicked = blockId.toString();
        // Matches either the constant marker id or the id stored at the last teleport.
        if (!clicked.equals(EohObservatoryTeleportLink.RETURN_BLOCK_ID) && !clicked.equals(data.returnBlockId)) return;

        int page = data.currentPage;
        int button = data.currentButton;
        // The anchor moves only when page and button index valid array slots and the player is
        // still in the trip's dimension; the return happens either way.
        if (page >= 1 && page < 7 && button >= 1 && button < 4
                && player.level().dimension().location().toString().equals(data.tripDimension)) {
            data.anchored[page][button] = true;
            data.anchorDimension[page][button] = data.tripDimension;
            // Anchoring to the clicked block means the next teleportToPage finds the marker at
            // feet and enters without rebuilding.
            data.lastX[page][button] = event.getPos().getX();
            data.lastY[page][button] = event.getPos().getY();
            data.lastZ[page][button] = event.getPos().getZ();
        }
        EohObservatoryTeleportLink.returnToOverworld(player, data);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
        // Leaving for any dimension other than the trip's ends the trip, so a later right-click
        // will not re-anchor.
        if (data != null && !data.tripDimension.isEmpty()
                && !event.getTo().location().toString().equals(data.tripDimension)) {
            data.tripDimension = "";
        }

        if (!event.getTo().location().getNamespace().equals("eoh") || player.getServer() == null) return;
        // Runs as a later server task, after the dimension change has finished, and rechecks that
        // the player is alive and still in an "eoh" dimension.
        player.getServer().execute(() -> {
            if (!player.isAlive()) return;
            if (!(player.level() instanceof ServerLevel level)) return;
            if (!level.dimension().location().getNamespace().equals("eoh")) return;

            BlockPos fix = EohObservatoryTeleportLink.arrivalFix(level, player);
            if (fix == null) return;

            player.stopRiding();
            player.teleportTo(level, fix.getX() + 0.5, fix.getY(), fix.getZ() + 0.5, player.getYRot(), player.getXRot());
            player.fallDistance = 0;
            player.hurtMarked = true;
        });
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Clearing the flag on login keeps one left over from an earlier session from triggering a
        // return on the next respawn.
        event.getEntity().getPersistentData().remove(EohObservatoryTeleportLink.DEATH_KEY);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag persisted = player.getPersistentData();
        if (!persisted.getBoolean(EohObservatoryTeleportLink.DEATH_KEY)) return;
        // The flag is removed before the End-exit check, so it never outlives one respawn.
        persisted.remove(EohObservatoryTeleportLink.DEATH_KEY);
        if (event.isEndConquered()) return;

        EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
        if (data == null) return;

        BlockPos bed = player.getRespawnPosition();
        // Counts as a bed respawn within 6 blocks of the respawn position in the same dimension.
        // Example: 5 blocks gives distSqr 25 < 36.
        boolean atBed = bed != null && player.level().dimension() == player.getRespawnDimension()
                && player.blockPosition().distSqr(bed) < 36.0;
        if (!atBed) EohObservatoryTeleportLink.returnToOverworld(player, data);
        data.tripDimension = "";
        data.syncToClient(player);
    }
}
