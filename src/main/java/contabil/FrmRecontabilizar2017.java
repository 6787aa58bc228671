/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo2017.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window of the exercise 2017: the window of FrmRecontabilizar2020 running
 * ContabilizacaoNucleo2017.
 */
public class FrmRecontabilizar2017 extends FrmRecontabilizar2020 {

    public FrmRecontabilizar2017(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // Each call builds a new core from Global.exercicio and Global.Orgao.id as they are at
        // that moment, and returns its recontabilizar method as the Nucleo.
        return new ContabilizacaoNucleo2017(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface)::recontabilizar;
    }
}
