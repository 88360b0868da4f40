package ir.PelraNex.MyPelraNex;

/**
 * The modules hold a field of this type; no code calls into it.
 */
public class launch {
}
