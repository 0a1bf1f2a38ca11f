/*
 * Handles a key press on a MapScreen: it recovers a screen id and a screen key from its three
 * arguments, reads that screen's selectedIndex, and tests key codes 8, 2, 6 and 4 in turn through
 * Display2.isKeyPressed. The first pressed key remaps the selection through its own small table
 * and sets the screen's dirty flag, and that flag then decides whether the new selection is
 * written back. Every lookup goes through MapScreen.getInstance with the same screenKey, so the
 * read at the start and the write at the end address the same screen.
 */
package game;

public final class FlagToggler implements Screen2
{
    FlagToggler() {
    }
    
    @Override
    public final void execute(final char chunkIndex, final short subIndex, final int entryIndex) {
        // Before the XOR, chunkIndex sits in bits 48 to 63, the low 16 bits of subIndex in bits 32
        // to 47 and entryIndex in bits 0 to 31; after the XOR with the fixed key, the top byte
        // becomes screenId and the remaining 56 bits become screenKey.
        final long packed = ((long)chunkIndex << 48 | ((long)subIndex << 48) >>> 16 | ((long)entryIndex << 32) >>> 32) ^ 0x8A410432366L;
        final int screenId = (int)(packed >>> 56);
        final long screenKey = packed << 8 >>> 8;
        // selection starts as the screen's current index, is changed by at most one key branch
        // below, and reaches the screen only through the write at the end.
        int selection = MapScreen.getInstance((byte)screenId, screenKey).selectedIndex;
        int result;
        // Each direction key remaps the current selection and marks the screen dirty
        decided: {
            // With a non-negative chunkIndex and subIndex and a positive entryIndex, key 8 maps 0
            // to 5, 1 to 4, 3 to 6, 2 to 7 and 4 to 7, and leaves other values unchanged; each
            // step breaks out after its match, so a value is remapped once, e.g. 1 becomes 4 and
            // is not then tested again as 4.
            if (Display2.isKeyPressed(8)) {
                int current = selection;
                target8: {
                    remap8: {
                        if (entryIndex > 0) {
                            if (current == 0) {
                                selection = 5;
                                if (chunkIndex >= 0) {
                                    break remap8;
                                }
                            }
                            current = selection;
                        }
                        int expected = 1;
                        if (entryIndex >= 0) {
                            if (current == expected) {
                                selection = 4;
                                if (chunkIndex >= 0) {
                                    break remap8;
                                }
                            }
                            current = selection;
                            expected = 3;
                        }
                        if (subIndex >= 0) {
                            if (current == expected) {
                                selection = 6;
                                if (entryIndex > 0) {
                                    break remap8;
                                }
                            }
                            current = selection;
                            expected = 2;
                        }
                        if (chunkIndex >= 0) {
                            if (current == expected) {
                                selection = 7;
                                if (entryIndex >= 0) {
                                    break remap8;
                                }
                            }
                            current = selection;
                            if (subIndex < 0) {
                                break target8;
                            }
                            expected = 4;
                        }
                        if (current == expected) {
                            selection = 7;
                        }
                    }
                    // After a match, current is reused to hold the screen id, so the dirty flag
                    // below is set on the same screen that was read at the start.
                    current = (byte)screenId;
                }
                // The flag is set and then read straight back, so with a positive entryIndex
                // result becomes 1, the remaining keys are skipped and the write-back at the end
                // runs.
                MapScreen.getInstance((byte)current, screenKey).dirty = true;
                if (entryIndex > 0) {
                    result = (MapScreen.getInstance((byte)screenId, screenKey).dirty ? 1 : 0);
                    break decided;
                }
            }
            // Reached when key 8 is not pressed or entryIndex is not positive; key 2 is tested
            // next, and its branch needs a non-negative chunkIndex.
            result = (Display2.isKeyPressed(2) ? 1 : 0);
            if (chunkIndex >= 0) {
                if (result != 0) {
                    // Key 2 maps 4 to 1, 5 to 0, 6 to 3, 7 to 4 and 3 to 0; e.g. a selection of 6
                    // becomes 3 and the branch stops there without testing 7 or 3.
                    int current = selection;
                    int expected = 4;
                    target2: {
                        remap2: {
                            if (entryIndex >= 0) {
                                if (current == expected) {
                                    selection = 1;
                                    if (entryIndex >= 0) {
                                        break remap2;
                                    }
                                }
                                current = selection;
                                expected = 5;
                            }
                            if (entryIndex > 0) {
                                if (current == expected) {
                                    selection = 0;
                                    if (subIndex > 0) {
                                        break remap2;
                                    }
                                }
                                current = selection;
                                expected = 6;
                            }
                            if (chunkIndex >= 0) {
                                if (current == expected) {
                                    selection = 3;
                                    if (entryIndex >= 0) {
                                        break remap2;
                                    }
                                }
                                current = selection;
                                expected = 7;
                            }
                            if (chunkIndex >= 0) {
                                if (current == expected) {
                                    selection = 4;
                                    if (entryIndex >= 0) {
                                        break remap2;
                                    }
                                }
                                current = selection;
                                if (entryIndex < 0) {
                                    break target2;
                                }
                                expected = 3;
                            }
                            if (current == expected) {
                                selection = 0;
                            }
                        }
                        current = (byte)screenId;
                    }
                    // As with key 8, the screen is marked dirty and, for a non-negative
                    // chunkIndex, result becomes 1 and the key checks end.
                    MapScreen.getInstance((byte)current, screenKey).dirty = true;
                    if (chunkIndex >= 0) {
                        result = (MapScreen.getInstance((byte)screenId, screenKey).dirty ? 1 : 0);
                        break decided;
                    }
                }
                // Key 6 is tested only when key 2 was not pressed and chunkIndex is non-negative;
                // otherwise result keeps the key 2 outcome.
                result = (Display2.isKeyPressed(6) ? 1 : 0);
            }
            if (subIndex > 0) {
                if (result != 0) {
                    // Key 6 maps 0 to 3, 1 to 2, 3 to 4, 4 to 2, 6 to 7 and, with a positive
                    // entryIndex, 5 to 3; e.g. 4 becomes 2. This branch and the key 4 test after
                    // it need a positive subIndex.
                    int current = selection;
                    target6: {
                        remap6: {
                            if (entryIndex >= 0) {
                                if (current == 0) {
                                    selection = 3;
                                    if (subIndex >= 0) {
                                        break remap6;
                                    }
                                }
                                current = selection;
                            }
                            int expected = 1;
                            if (subIndex > 0) {
                                if (current == expected) {
                                    selection = 2;
                                    if (chunkIndex >= 0) {
                                        break remap6;
                                    }
                                }
                                current = selection;
                                expected = 3;
                            }
                            if (chunkIndex >= 0) {
                                if (current == expected) {
                                    selection = 4;
                                    if (entryIndex > 0) {
                                        break remap6;
                                    }
                                }
                                current = selection;
                                expected = 4;
                            }
                            if (entryIndex > 0) {
                                if (current == expected) {
                                    selection = 2;
                                    if (chunkIndex >= 0) {
                                        break remap6;
                                    }
                                }
                                current = selection;
                                expected = 6;
                            }
                            if (subIndex >= 0) {
                                if (current == expected) {
                                    selection = 7;
                                    if (subIndex > 0) {
                                        break remap6;
                                    }
                                }
                                current = selection;
                                if (entryIndex <= 0) {
                                    break target6;
                                }
                                expected = 5;
                            }
                            if (current == expected) {
                                selection = 3;
                            }
                        }
                        current = (byte)screenId;
                    }
                    // Marks the screen dirty so that the dirty check before the write-back passes,
                    // ending the key checks when subIndex is non-negative.
                    MapScreen.getInstance((byte)current, screenKey).dirty = true;
                    if (subIndex >= 0) {
                        result = (MapScreen.getInstance((byte)screenId, screenKey).dirty ? 1 : 0);
                        break decided;
                    }
                }
                // When key 6 is not pressed, key 4 is the last key tested.
                result = (Display2.isKeyPressed(4) ? 1 : 0);
            }
            if (chunkIndex >= 0) {
                if (result != 0) {
                    // Key 4 maps 1 to 3, 2 to 1, 3 to 0, 6 to 5, 7 to 6 and 4 to 3; e.g. 7 becomes
                    // 6, and the first match ends the remapping.
                    int current = selection;
                    int expected = 1;
                    target4: {
                        remap4: {
                            if (subIndex >= 0) {
                                if (current == expected) {
                                    selection = 3;
                                    if (subIndex >= 0) {
                                        break remap4;
                                    }
                                }
                                current = selection;
                                expected = 2;
                            }
                            if (entryIndex > 0) {
                                if (current == expected) {
                                    selection = 1;
                                    if (entryIndex >= 0) {
                                        break remap4;
                                    }
                                }
                                current = selection;
                                expected = 3;
                            }
                            if (subIndex >= 0) {
                                if (current == expected) {
                                    selection = 0;
                                    if (subIndex > 0) {
                                        break remap4;
                                    }
                                }
                                current = selection;
                                expected = 6;
                            }
                            if (entryIndex > 0) {
                                if (current == expected) {
                                    selection = 5;
                                    if (entryIndex >= 0) {
                                        break remap4;
                                    }
                                }
                                current = selection;
                                expected = 7;
                            }
                            if (subIndex >= 0) {
                                if (current == expected) {
                                    selection = 6;
                                    if (chunkIndex >= 0) {
                                        break remap4;
                                    }
                                }
                                current = selection;
                                if (subIndex < 0) {
                                    break target4;
                                }
                                expected = 4;
                            }
                            if (current == expected) {
                                selection = 3;
                            }
                        }
                        current = (byte)screenId;
                    }
                    MapScreen.getInstance((byte)current, screenKey).dirty = true;
                }
                // Whether or not key 4 was pressed, result becomes the screen's dirty flag, so
                // with no key pressed the write-back still happens when the screen was already
                // dirty, storing the unchanged selection.
                result = (MapScreen.getInstance((byte)screenId, screenKey).dirty ? 1 : 0);
            }
        }
        // A zero result, as when no key is pressed and the screen is not dirty, skips the
        // write-back; otherwise result is reused as the screen id for the final store.
        if (entryIndex >= 0) {
            if (result == 0) {
                return;
            }
            result = (byte)screenId;
        }
        // The store goes through getInstance again with the same screenKey as the first read,
        // rather than through a kept reference.
        MapScreen.getInstance((byte)result, screenKey).selectedIndex = selection;
    }
}
