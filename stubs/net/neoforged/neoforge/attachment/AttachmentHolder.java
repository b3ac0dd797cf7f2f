// Stand-in for NeoForge's AttachmentHolder: attached data by type, saved under registry ids (the host is not rebuilt here).
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {
	public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
	private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		T value = (T) attachments.get(type);
		if (value == null) {
			value = type.defaultValue.get();
			attachments.put(type, value);
		}
		return value;
	}

	@Override
	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T data) {
		// Accepts null and stores it, so the next getData builds the default again; NeoForge's
		// holder rejects null data.
		return (T) attachments.put(type, data);
	}

	/** The serializable attachments by registry id, or null when there are none. */
	@Nullable
	protected CompoundTag serializeAttachments(HolderLookup.Provider provider) {
		CompoundTag tag = null;
		for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
			if (!entry.getKey().serializable)
				continue;
			ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(entry.getKey());
			if (id == null)
				throw new IllegalStateException("Cannot serialize an attachment type that is not registered");
			Tag value = ((INBTSerializable<?>) entry.getValue()).serializeNBT(provider);
			if (tag == null)
				tag = new CompoundTag();
			tag.put(id.toString(), value);
		}
		return tag;
	}

	/** Builds each saved attachment from its type's default, then hands it the saved tag. */
	@SuppressWarnings("unchecked")
	protected void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
		for (String key : tag.getAllKeys()) {
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.tryParse(key));
			if (type == null || !type.serializable) {
				System.err.println("Unknown or unsaved attachment type " + key + ", dropping it");
				continue;
			}
			Object value = type.defaultValue.get();
			((INBTSerializable<Tag>) value).deserializeNBT(provider, tag.get(key));
			attachments.put(type, value);
		}
	}
}
