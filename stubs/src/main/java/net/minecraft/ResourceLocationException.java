// Stand-in for Minecraft's ResourceLocationException: thrown for malformed ids.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
