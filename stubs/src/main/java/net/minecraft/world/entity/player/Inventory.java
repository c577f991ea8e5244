// Stand-in for Minecraft's Inventory: 36 slots (the first 9 the hotbar), one offhand slot, the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = Arrays.asList(Collections.nCopies(36, ItemStack.f_41583_).toArray(new ItemStack[0]));
    public final List<ItemStack> f_35976_ = Arrays.asList(ItemStack.f_41583_);
    public int f_35977_;

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).isEmpty()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public ItemStack getSelected() {
        return f_35974_.get(f_35977_);
    }
}
