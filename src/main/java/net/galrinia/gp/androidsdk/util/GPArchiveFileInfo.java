/*
 * One archive entry: name, offset from archive start, stored and original lengths.
 */
package net.galrinia.gp.androidsdk.util;

class GPArchiveFileInfo {

    public String filename;
    public int index;
    public int cryptSize;
    public int baseSize;

}
