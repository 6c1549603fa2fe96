// Stand-in for the Minecraft 1.20.1 API: a parsed player selector (@a, @p, @s, @r or a name).
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record EntitySelector(String token) {
    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = source.m_81377_().m_6846_().m_11314_();
        List<ServerPlayer> found = new ArrayList<>();
        switch (token) {
            case "@a" -> found.addAll(all);
            case "@s" -> { if (source.m_81373_() instanceof ServerPlayer self) found.add(self); }
            // Distance is measured from the source entity, and the first player wins when there is
            // none, while the game measures from the source position.
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> source.m_81373_() == null ? 0 : p.m_20280_(source.m_81373_()))).ifPresent(found::add);
            case "@r" -> { if (!all.isEmpty()) found.add(all.get(source.m_81372_().f_46441_.m_188503_(all.size()))); }
            default -> { ServerPlayer player = source.m_81377_().m_6846_().m_11255_(token); if (player != null) found.add(player); }
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found", null, -1);
        return found;
    }
}
