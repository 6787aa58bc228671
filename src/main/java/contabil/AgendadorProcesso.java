/*
 * Holds no state or behavior, and its private constructor keeps it from ever being instantiated.
 */
package contabil;

/**
 * The processes of contabil run by the scheduler (contabil.agendador): their failures are logged
 * under this class's name.
 */
public final class AgendadorProcesso {

    private AgendadorProcesso() {
    }
}
