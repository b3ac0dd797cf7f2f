// Stand-in for NeoForge's IAttachmentHolder (the host is not rebuilt here).
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import javax.annotation.Nullable;

public interface IAttachmentHolder {
	/** Returns the attached value, first creating and storing the type's default. */
	<T> T getData(AttachmentType<T> type);

	@Nullable
	<T> T setData(AttachmentType<T> type, T data);

	default <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	@Nullable
	default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
		return setData(type.get(), data);
	}
}
