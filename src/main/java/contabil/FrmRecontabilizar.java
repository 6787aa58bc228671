/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window: the window of FrmRecontabilizar2020 running
 * the engine before PCASP (ContabilizacaoNucleo), for the years before 2013.
 */
public class FrmRecontabilizar extends FrmRecontabilizar2020 {

    public FrmRecontabilizar(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // Each call builds a new core from Global.exercicio and Global.Orgao.id as they are at
        // that moment, and returns its recontabilizar method as the Nucleo.
        return new ContabilizacaoNucleo(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface)::recontabilizar;
    }
}
