/*
 * Stand-in for net.java.truelicense.obfuscate.ObfuscatedString (TrueLicense), which is not served
 * here. It decodes nothing: every hidden string reads as empty.
 */
package net.java.truelicense.obfuscate;

public final class ObfuscatedString
{
    public ObfuscatedString(long[] obfuscated)
    {
    }

    @Override
    public String toString()
    {
        return "";
    }
}
