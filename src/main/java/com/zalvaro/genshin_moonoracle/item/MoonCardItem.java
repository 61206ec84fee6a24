package com.zalvaro.genshin_moonoracle.item;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.card.EffectKind;
import com.zalvaro.genshin_moonoracle.effect.CardScanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class MoonCardItem extends Item {
    private static final String TAG_SEALED = "Sealed";

    public MoonCardItem(Properties properties) {
        super(properties);
    }

    /** A card is "sealed" when its custom data carries the flag: it occupies a slot but confers no moon phases or effects. */
    public static boolean isSealed(ItemStack stack) {
        // A missing flag reads as false, so a card without it is unsealed.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getBoolean(TAG_SEALED);
    }

    /** Right-click a (held) card to seal/unseal it — a quick toggle keyed on the item itself. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Toggles only on the server. The client still returns success so the swing plays, but it
        // never flips the flag itself, which would flip it twice.
        if (!level.isClientSide) {
            boolean sealed = toggleSealed(stack);
            player.displayClientMessage(Component.translatable(sealed
                    ? "genshin_moonoracle.msg.card.sealed"
                    : "genshin_moonoracle.msg.card.unsealed")
                    .append(getName(stack))
                    .withStyle(sealed ? ChatFormatting.RED : ChatFormatting.GREEN), true);
            // The scanner's cached state must be recomputed, because sealing changes which cards
            // confer phases and effects.
            CardScanner.invalidate(player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /** Flips the sealed flag on the card item, returning the new state. */
    private static boolean toggleSealed(ItemStack stack) {
        boolean sealed = !isSealed(stack);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Unsealing removes the key rather than writing false, so no Sealed entry is left in
            // the card's data.
            if (sealed) tag.putBoolean(TAG_SEALED, true);
            else tag.remove(TAG_SEALED);
        });
        return sealed;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        boolean sealed = isSealed(stack);
        CardRegistry.INSTANCE.of(stack).ifPresent(def -> {
            // Header: gold title, then a red sealed badge when sealed.
            tooltip.add(def.title().copy().withStyle(ChatFormatting.GOLD));
            if (sealed) tooltip.add(Component.translatable("genshin_moonoracle.tooltip.card.sealed").withStyle(ChatFormatting.RED));
            // The local player's tier, or 0 when it is unavailable. Struck-through and coloured
            // lines depend on it.
            int tier = clientTier();
            if (def.hasEffects()) {
                // Effects are grouped under their quote; effects lifted at the current tier render struck through.
                for (Map.Entry<String, List<CardEffect>> group : groupByQuote(def, tier).entrySet()) {
                    // An empty quote key puts its effects under no header line.
                    if (!group.getKey().isEmpty()) {
                        tooltip.add(quoteText(group.getKey()).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
                    }
                    for (CardEffect eff : group.getValue()) {
                        // Every line is dark gray while the card is sealed (it confers nothing).
                        MutableComponent line = eff.note().isEmpty()
                                ? Component.literal("· " + eff.kind().name())
                                : Component.literal("· ").append(eff.noteComponent());
                        // While sealed, every line is dark gray and never struck through, whatever
                        // the tier.
                        line.withStyle(sealed ? ChatFormatting.DARK_GRAY : effectColor(eff, tier));
                        if (!sealed && eff.liftedAtTier(tier)) line.withStyle(ChatFormatting.STRIKETHROUGH);
                        tooltip.add(line);
                    }
                }
            } else {
                tooltip.add(Component.translatable("genshin_moonoracle.tooltip.card.todo").withStyle(ChatFormatting.DARK_GRAY));
            }
            if (!def.lore().isEmpty()) {
                tooltip.add(Component.empty()); // blank line separating the effects from lore
                for (Component line : def.loreComponents()) {
                    tooltip.add(line.copy().withStyle(ChatFormatting.GRAY));
                }
            }
        });
    }

    /** Renders a quote: keys containing a dot are translated, anything else stays literal. */
    private static MutableComponent quoteText(String key) {
        // A dot at index 0 does not count, so "quote.one" is translated while "Hello" and ".x"
        // stay literal.
        return key.indexOf('.') > 0 ? Component.translatable(key) : Component.literal(key);
    }

    /** Effects shown at this tier, grouped by their quote at this tier, in definition order. */
    private static Map<String, List<CardEffect>> groupByQuote(CardDef def, int tier) {
        Map<String, List<CardEffect>> groups = new LinkedHashMap<>();
        for (CardEffect eff : def.effects()) {
            if (!eff.shownAtTier(tier)) continue;             // hidden at this tier
            // Effects sharing a quote join one group even when they are not adjacent. Groups keep
            // the order in which each quote first appears.
            groups.computeIfAbsent(eff.quoteAtTier(tier), k -> new ArrayList<>()).add(eff);
        }
        return groups;
    }

    /** Detrimental potions; a potion effect applying one of them is coloured as negative. */
    private static final Set<String> NEGATIVE_POTIONS = Set.of(
            "minecraft:weakness", "minecraft:slowness", "minecraft:dig_slowdown", "minecraft:mining_fatigue",
            "minecraft:poison", "minecraft:wither", "minecraft:blindness", "minecraft:nausea",
            "minecraft:hunger", "minecraft:levitation", "minecraft:unluck", "minecraft:darkness",
            "minecraft:bad_omen", "minecraft:instant_damage", "minecraft:movement_slowdown");

    /** Negative effects red, tier-gated effects green, other effects aqua; inactive effects dark gray. */
    private static ChatFormatting effectColor(CardEffect eff, int tier) {
        boolean on = eff.enabledAtTier(tier);
        if (isNegative(eff)) return on ? ChatFormatting.RED : ChatFormatting.DARK_GRAY;
        // The negative check runs first, so a tier-gated cost shows red or dark gray, never green.
        // Ungated, non-negative effects are aqua whether or not they are enabled.
        if (eff.requireTier() > 0 || eff.suppressTier() > 0) return on ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
        return ChatFormatting.AQUA;
    }

    /** A line is a "cost" when its amount is negative, it is a sink, or it applies a detrimental potion. */
    private static boolean isNegative(CardEffect eff) {
        // Any negative amount counts as a cost, whatever the kind.
        if (eff.amount() < 0) return true;
        if (eff.kind() == EffectKind.SINK) return true;
        return eff.kind() == EffectKind.POTION && NEGATIVE_POTIONS.contains(eff.potionId());
    }

    /** The local player's tier from {@link CardScanner}, or 0 when unavailable. */
    private static int clientTier() {
        // Any exception while reading the client player falls back to tier 0, so the tooltip still
        // renders.
        try {
            var mc = Minecraft.getInstance();
            return (mc == null || mc.player == null) ? 0 : CardScanner.of(mc.player).tier();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Cards are not hurt by cactus contact; all other damage still applies. */
    @Override
    public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
        // Only cactus damage is ignored. Every other source defers to the base item.
        return !source.is(DamageTypes.CACTUS) && super.canBeHurtBy(stack, source);
    }

    @Override
    public Component getName(ItemStack stack) {
        // A card is named by its own item key; anything else falls back to the default name.
        return CardRegistry.INSTANCE.of(stack)
                .map(def -> (Component) Component.translatable(def.itemKey()))
                .orElseGet(() -> super.getName(stack));
    }
}
