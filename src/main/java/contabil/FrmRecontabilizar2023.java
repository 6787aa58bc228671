/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo2023.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window of the exercise 2023: the window of FrmRecontabilizar2020 running
 * ContabilizacaoNucleo2023.
 */
public class FrmRecontabilizar2023 extends FrmRecontabilizar2020 {

    public FrmRecontabilizar2023(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // A new core is built on each call from the current Global.exercicio and Global.Orgao.id.
        ContabilizacaoNucleo2023 contabilizacaoNucleo = new ContabilizacaoNucleo2023(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface);
        // The core receives this window's acesso before its method is handed out, unlike the
        // pre-2021 cores here.
        contabilizacaoNucleo.setAcesso(acesso);
        return contabilizacaoNucleo::recontabilizar;
    }
}
