/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo2021.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window of the exercise 2021: the window of FrmRecontabilizar2020 running
 * ContabilizacaoNucleo2021.
 */
public class FrmRecontabilizar2021 extends FrmRecontabilizar2020 {

    public FrmRecontabilizar2021(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // A new core is built on each call from the current Global.exercicio and Global.Orgao.id.
        ContabilizacaoNucleo2021 contabilizacaoNucleo = new ContabilizacaoNucleo2021(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface);
        // The core receives this window's acesso before its method is handed out, unlike the
        // pre-2021 cores here.
        contabilizacaoNucleo.setAcesso(acesso);
        return contabilizacaoNucleo::recontabilizar;
    }
}
