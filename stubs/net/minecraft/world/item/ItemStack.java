// Stand-in for Minecraft's ItemStack: an item, a count and data components (the host is not rebuilt here).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
	@Nullable
	private final Item item;
	private int count;
	/**
	 * Starts empty and holds only what is set on the stack, whereas in Minecraft get and
	 * getOrDefault also see the default components the item itself carries.
	 */
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(ItemLike item) {
		this(item.asItem(), 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY)
			this.count = count;
	}

	public void shrink(int amount) {
		setCount(count - amount);
	}

	public ItemStack copy() {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		Object value = components.get(type);
		return value != null ? (T) value : defaultValue;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		if (this == EMPTY)
			return null;
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	/** Same item and equal data components (counts may differ). */
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && a.components.equals(b.components);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
