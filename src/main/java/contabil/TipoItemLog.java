/*
 * Three weights a log line can carry, declared from lightest to heaviest, so their ordinals rise
 * with weight.
 */
package contabil;

/**
 * Weight of a line of the accounting and export logs (addLogItem of the ContabilizacaoNucleo
 * engines and of syriria.LogInterface): Atencao lines are shown yellow, Critico lines red and
 * mark the run as failed.
 */
public enum TipoItemLog {

    Normal, Atencao, Critico
}
