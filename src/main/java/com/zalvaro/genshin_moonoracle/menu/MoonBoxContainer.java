/*
 * Menu for a card box item: 22 card slots sit above the player's main inventory and hotbar, and
 * each slot accepts only the card whose number matches its position. The card slots read and write
 * a MoonBoxInventory built from the box stack, and removed writes that inventory back into the
 * box's custom data when the menu closes. The constructor decides which box is used: a given stack
 * ties stillValid to that exact stack, while the network factory accepts whichever box the player
 * carries.
 */
package com.zalvaro.genshin_moonoracle.menu;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.inventory.MoonBoxInventory;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;
import com.zalvaro.genshin_moonoracle.registry.ModMenus;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * 属性牌盒的 GUI: 22 张牌槽 11×2 居顶 + 标准 9×4 玩家背包。
 *
 * - 牌槽内容存于盒子的 CUSTOM_DATA["MoonBoxItems"]，关闭 (removed) 时回写。
 * - stillValid 检查盒子仍被玩家携带，否则自动关闭 GUI。
 */
public class MoonBoxContainer extends AbstractContainerMenu {

    public static final int GUI_WIDTH = 214;
    public static final int GUI_HEIGHT = 248;
    public static final int CARD_COLS = 11;
    public static final int CARD_ROWS = 2;
    public static final int CARD_SLOTS = CARD_COLS * CARD_ROWS; // 22

    private static final int STEP = 18;
    private static final int CARD_X = 9;
    private static final int CARD_Y = 19;
    private static final int PLAYER_X = 27;
    private static final int PLAYER_Y = 166;
    private static final int HOTBAR_Y = 224;
    public static final int TEXT_Y = 62;
    public static final int TEXT_LINE = 10;
    public static final int TIER_STEP = 20;

    /**
     * This stack may be empty when no box was found, in which case stillValid closes the menu and
     * removed writes nothing.
     */
    private final ItemStack box;
    private final MoonBoxInventory inventory;
    /**
     * When true, stillValid checks that this exact stack is still carried; when false, any box the
     * player carries keeps the menu open.
     */
    private final boolean openedByHand;

    /** 从玩家身上查找盒子 */
    public MoonBoxContainer(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, MoonOracleBoxItem.find(playerInventory.player));
    }

    /** 直接给定打开的盒子 */
    public MoonBoxContainer(int windowId, Inventory playerInventory, ItemStack openedBox) {
        this(windowId, playerInventory, openedBox, true);
    }

    /** 网络端工厂：忽略附加数据，从玩家身上查找盒子 */
    public static MoonBoxContainer fromNetwork(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        return new MoonBoxContainer(windowId, playerInventory, MoonOracleBoxItem.find(playerInventory.player), false);
    }

    private MoonBoxContainer(int windowId, Inventory playerInventory, ItemStack box, boolean openedByHand) {
        super(ModMenus.MOON_BOX.get(), windowId);
        this.box = box;
        this.openedByHand = openedByHand;
        this.inventory = new MoonBoxInventory(box, playerInventory.player.registryAccess());

        // Menu indices 0–21 are the card slots in row-major order, with index = col + row × 11.
        // For example, row 1, col 1 is index 12, is drawn at (9 + 18, 19 + 18) = (27, 37), and
        // accepts card number 13.
        for (int row = 0; row < CARD_ROWS; row++) {
            for (int col = 0; col < CARD_COLS; col++) {
                addSlot(new CardSlot(inventory, col + row * CARD_COLS,
                        CARD_X + col * STEP, CARD_Y + row * STEP));
            }
        }
        // Menu indices 22–48 map to player inventory slots 9–35, and the hotbar loop below maps
        // indices 49–57 to slots 0–8. quickMoveStack relies on every index from CARD_SLOTS upward
        // being a player slot.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_X + col * STEP, PLAYER_Y + row * STEP));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, PLAYER_X + col * STEP, HOTBAR_Y));
        }
    }

    public ItemStack getBox() {
        return box;
    }

    public MoonBoxInventory getInventory() {
        return inventory;
    }

    public int getCardCount() {
        return inventory.cardCount();
    }

    @Override
    public boolean stillValid(Player player) {
        if (box.isEmpty()) return false;
        return openedByHand ? MoonOracleBoxItem.isCarriedBy(player, box)
                : MoonOracleBoxItem.find(player) != ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // 关闭时把牌槽内容回写到盒子的 CUSTOM_DATA
        if (!box.isEmpty()) {
            // Only the TAG_INVENTORY key is replaced, so any other custom data on the box is kept.
            CustomData.update(DataComponents.CUSTOM_DATA, box,
                    tag -> tag.put(MoonBoxInventory.TAG_INVENTORY, inventory.serializeNBT(player.registryAccess())));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Moving from a card slot fills the player slots in reverse, so the hotbar is tried before
        // the main grid. Moving toward the cards needs a registered card, and CardSlot.mayPlace
        // then lets it land only in its own numbered slot.
        if (index < CARD_SLOTS) {
            // 牌槽 → 背包（含快捷栏）
            if (!moveItemStackTo(stack, CARD_SLOTS, this.slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // 背包 → 牌槽（仅牌；CardSlot.mayPlace 再校验号位）
            if (CardRegistry.INSTANCE.isCard(stack) && moveItemStackTo(stack, 0, CARD_SLOTS, false)) {
                // ok
            } else {
                return ItemStack.EMPTY;
            }
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // A non-empty copy tells the caller something moved, while EMPTY means nothing did.
        return copy;
    }

    /** 牌槽：走 CardRegistry.of 校验，号位 index+1 == card.number 才放得进 */
    private static class CardSlot extends SlotItemHandler {
        private final int cardNumber;

        CardSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
            // Slot index 0 takes card number 1, and index 21 takes card number 22.
            this.cardNumber = index + 1;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Items that are not cards resolve to null here and are refused.
            CardDef card = CardRegistry.INSTANCE.of(stack).orElse(null);
            return card != null && card.number() == cardNumber;
        }
    }
}
