// Stand-in for NeoForge's IPlayerExtension (the host is not rebuilt here).
package net.neoforged.neoforge.common.extensions;

import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;

public interface IPlayerExtension {
	/** Only a server player opens menus; any other player opens none. */
	default OptionalInt openMenu(@Nullable MenuProvider menu, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		return OptionalInt.empty();
	}
}
