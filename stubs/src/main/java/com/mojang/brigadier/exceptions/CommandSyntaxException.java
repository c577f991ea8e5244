// Replacement for Brigadier's CommandSyntaxException: input the tree does not take.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
