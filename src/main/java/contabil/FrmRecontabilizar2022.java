/*
 * Reuses the FrmRecontabilizar2020 window and only swaps the core it runs for
 * ContabilizacaoNucleo2022.
 */
package contabil;

import componente.Acesso;

/**
 * Recontabilization window of the exercise 2022: the window of FrmRecontabilizar2020 running
 * ContabilizacaoNucleo2022.
 */
public class FrmRecontabilizar2022 extends FrmRecontabilizar2020 {

    public FrmRecontabilizar2022(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected Nucleo criarNucleo(boolean exibirErro, boolean cancelado, boolean silencioso) {
        // A new core is built on each call from the current Global.exercicio and Global.Orgao.id.
        ContabilizacaoNucleo2022 contabilizacaoNucleo = new ContabilizacaoNucleo2022(Global.exercicio, Global.Orgao.id, exibirErro, cancelado, silencioso, progressoInterface);
        // The core receives this window's acesso before its method is handed out, unlike the
        // pre-2021 cores here.
        contabilizacaoNucleo.setAcesso(acesso);
        return contabilizacaoNucleo::recontabilizar;
    }
}
