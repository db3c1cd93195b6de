// Stand-in for the host, written from what the mod calls.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** Splits the input by spaces and walks the literal and argument nodes. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.strip();
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        // Input is split on spaces here, so quoted or multi-word arguments are not read as
        // Brigadier's StringReader-based parsing reads them.
        for (String word : trimmed.isEmpty() ? new String[0] : trimmed.split(" +")) {
            CommandNode<S> next = null;
            CommandNode<S> literal = node.getChild(word);
            if (literal != null && literal.isLiteral() && literal.canUse(source)) {
                next = literal;
            } else {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source)) continue;
                    try {
                        args.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException ignored) {
                        // try the next argument node
                    }
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        Command<S> command = node.getCommand();
        if (node == root || command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, args));
    }
}
