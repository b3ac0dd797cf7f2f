// Stand-in for Minecraft's Entity: position, level, attachments and persistent data (the host is not rebuilt here).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.extensions.IEntityExtension;

public abstract class Entity extends AttachmentHolder implements IEntityExtension {
	private static int nextId;
	private final int id = ++nextId;
	private final EntityType<?> type;
	private Level level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private UUID uuid = UUID.randomUUID();
	private boolean removed;
	private CompoundTag persistentData = new CompoundTag();
	public int tickCount;
	public float fallDistance;
	public boolean hurtMarked;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public Level level() {
		return level;
	}

	/** Host internal: moves the entity to another level (its entity lists are the caller's business). */
	public void setLevel(Level level) {
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** Host internal. */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public AABB getBoundingBox() {
		return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public void setDeltaMovement(Vec3 motion) {
	}

	public UUID getUUID() {
		return uuid;
	}

	/** Host internal. */
	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public Component getName() {
		return Component.literal(EntityType.getKey(type).getPath());
	}

	public Component getDisplayName() {
		return getName();
	}

	@Nullable
	public MinecraftServer getServer() {
		return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	public boolean isAlive() {
		return !removed;
	}

	/** Host internal: takes the entity out of its level for good. */
	public void discard() {
		removed = true;
		level.removeEntity(this);
	}

	/** There is no spectator mode in the stand-in. */
	public boolean isSpectator() {
		return false;
	}

	/** Nothing rides anything in the stand-in, so there is no vehicle to leave. */
	public void stopRiding() {
	}

	/** Nothing rides anything in the stand-in, so there are no passengers to drop. */
	public void ejectPassengers() {
	}

	/** Nothing burns in the stand-in. */
	public void clearFire() {
	}

	@Override
	public CompoundTag getPersistentData() {
		return persistentData;
	}

	/** Host internal: position, rotation, UUID, persistent data ("NeoForgeData") and attachments. */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.putDouble("PosX", x);
		tag.putDouble("PosY", y);
		tag.putDouble("PosZ", z);
		tag.putDouble("YRot", yRot);
		tag.putDouble("XRot", xRot);
		tag.putLong("UUIDMost", uuid.getMostSignificantBits());
		tag.putLong("UUIDLeast", uuid.getLeastSignificantBits());
		tag.put("NeoForgeData", persistentData.copy());
		CompoundTag attachments = serializeAttachments(registryAccess());
		if (attachments != null)
			tag.put(ATTACHMENTS_NBT_KEY, attachments);
		return tag;
	}

	/** Host internal: the reverse of saveWithoutId. */
	public void load(CompoundTag tag) {
		setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
		yRot = (float) tag.getDouble("YRot");
		xRot = (float) tag.getDouble("XRot");
		if (tag.contains("UUIDMost"))
			uuid = new UUID(tag.getLong("UUIDMost"), tag.getLong("UUIDLeast"));
		persistentData = tag.getCompound("NeoForgeData").copy();
		if (tag.contains(ATTACHMENTS_NBT_KEY))
			deserializeAttachments(registryAccess(), tag.getCompound(ATTACHMENTS_NBT_KEY));
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(),
				getName().getString(), id, level.dimension().location(), x, y, z);
	}
}
