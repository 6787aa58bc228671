/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo2013.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window of the exercise 2013: the window of FrmRecontabilizar2020 running
 * ContabilizacaoNucleo2013.
 */
public class FrmRecontabilizar2013 extends FrmRecontabilizar2020 {

    public FrmRecontabilizar2013(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // Each call builds a new core from Global.exercicio and Global.Orgao.id as they are at
        // that moment, and returns its recontabilizar method as the Nucleo.
        return new ContabilizacaoNucleo2013(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface)::recontabilizar;
    }
}
