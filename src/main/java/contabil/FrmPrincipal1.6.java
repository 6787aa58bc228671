package contabil;
import syriria.FrmBalancetesExportados;
import syriria.consolidar.DlgConsolidarBalancete;
import syriria.contasanuais.conciliacoes.ContaBancariaAjuste;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import comum.DlgImprimirFornecedor;
import comum.cadastro.Estoque;
import comum.cadastro.Grupo;
import comum.cadastro.Material;
import comum.modelo.FrmPrincipal;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.contrato.DlgModeloContrato;
import contabil.empenho.DlgEmissaoResto;
import contabil.faturamento.obra.DlgEmissaoBoleto;
import contabil.faturamento.obra.DlgEmissaoNotaFiscal;
import contabil.faturamento.obra.Faturamento;
import contabil.faturamento.obra.Recebimento;
import contabil.pagamento.ParcelarPagamento;
import eddydata.Processos;
import eddydata.agendador.FrmAgendador;
import java.sql.Connection;
import java.sql.ResultSet;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import relatorio.adiantamento.DlgAdiantaPagto;
import relatorio.educacao.DlgAplicacaoEnsino;
import relatorio.reo.DlgDividaLiquida;
import relatorio.reo.DlgGestaoFiscal;
import relatorio.reo.DlgGestaoFiscalCM;
import relatorio.reo.DlgREOMSC;
import relatorio.saude.DlgAdmDiretaSiops;
import relatorio.saude.DlgConferenciaDespesaSiops;
import relatorio.saude.DlgConferenciaReceitaSiops;
import relatorio.saude.DlgDespesaPorFonteRecurso;
import relatorio.saude.DlgDespesaTotalSbFun;
import relatorio.saude.DlgReceitaAdmDireta;
import relatorio.saude.DlgSiops;

// Menu actions of the accounting module: they open reports, dialogs and panels,
// and start the recontabilization flows.
public class FrmPrincipal1 extends FrmPrincipal {

    private Acesso acesso;

    private Processos processos;
    private JMenuItem itmRecontabilizar;
    private JLabel lblAlertaOfImportacao;

    /**
     * The exercise is passed as a String here, while other screens take Global.exercicio as a
     * number.
     */
    private void imprimirFornecedor() {
        DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(acesso,
                Global.Orgao.id, Global.Usuario.login, Global.getRodape(), String.valueOf(Global.exercicio));
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirBalancetesExportados() {
        FrmBalancetesExportados dlg = new FrmBalancetesExportados(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirConsolidarSyriria() {
        DlgConsolidarBalancete dlg = new DlgConsolidarBalancete(this, acesso);
        dlg.setVisible(true);
    }

    private void imprimirEmissaoResto() {
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
        dlg.setVisible(true);
    }

    private void exibirPercentualPessoal() {
        DlgPercentualPessoal dlg = new DlgPercentualPessoal(acesso);
        dlg.setVisible(true);
    }

    private void exibirParcelamentoPagto() {
        // Panels receive the shared callback and are shown through exibirPanel inside the main
        // window. Dialogs, by contrast, open as separate windows.
        ParcelarPagamento pan = new ParcelarPagamento(acesso, callback);
        exibirPanel(pan, "Parcelamento de pagamento");
    }

    private void exibirQuadro2a1() {
        DlgAplicacaoEnsino dlg = new DlgAplicacaoEnsino(acesso, 21, "QUADRO 02-A MOD 2");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroFaturamento() {
        Faturamento pan = new Faturamento(acesso, callback);
        exibirPanel(pan, "Faturamento");
    }

    private void imprimirGastoFornecedor() {
        DlgGastoFornecedor dlg = new DlgGastoFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirModelosContrato() {
        // Passes this frame as owner, together with a true flag, to the contract models dialog.
        DlgModeloContrato dlg = new DlgModeloContrato(this, true, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgEmissaoBoleto() {
        DlgEmissaoBoleto dlg = new DlgEmissaoBoleto(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgEmissaoNotaFiscal() {
        DlgEmissaoNotaFiscal dlg = new DlgEmissaoNotaFiscal(this, acesso);
        dlg.setVisible(true);
    }

    private void exibirRecebimento() {
        Recebimento pnl = new Recebimento(acesso, callback);
        exibirPanel(pnl, "Recebimento de fatura");
    }

    private void exibirConferenciaResto() {
        DlgConferenciaResto dlg = new DlgConferenciaResto(acesso);
        dlg.setVisible(true);

    }

    /**
     * The stock items panel is tied to Global.id_estoque and to the administrator flag of the
     * logged user.
     */
    private void cadastroMaterial() {
        Material pan = new Material(acesso, callback, Global.id_estoque,
                Global.administrador, false, Global.Usuario.login, false);
        exibirPanel(pan, "Itens do Estoque");
    }

    private void cadastroGrupo() {
        // Stock groups are filtered by the current organ and exercise taken from Global.
        Grupo pan = new Grupo(acesso, callback, true, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Grupos de Estoque");
    }

    private void cadastroEstoque() {
        // Stocks are listed for the current organ only.
        Estoque pan = new Estoque(acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Estoque");
    }

    private void imprimirDividaLiquida() {
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Titulo and tipo are passed on in the order they are received.
     */
    private void imprimirGestaoFiscal(String titulo, String tipo) {
        DlgGestaoFiscal dlg = new DlgGestaoFiscal(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirGestaoFiscalCM(String titulo) {
        DlgGestaoFiscalCM dlg = new DlgGestaoFiscalCM(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirCreditoAdicional() {
        DlgCreditoAdicional dlg = new DlgCreditoAdicional(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirRazaoDespesa() {
        DlgRazaoDespesa dlg = new DlgRazaoDespesa(acesso, 1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAjusteConciliacaoBancaria(){
        // Opens the bank reconciliation adjustment as a panel with the shared callback.
        ContaBancariaAjuste contaBancariaAjuste = new ContaBancariaAjuste(acesso,callback);
        exibirPanel(contaBancariaAjuste,"Ajuste da conciliação bancária");
    }

    private void exibirQDD() {
        DlgQDD dlg = new DlgQDD(acesso, "Q.D.D.");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAgendadorProcesso(){

        // The scheduler window is owned by this frame.
        FrmAgendador frmAgendador = new FrmAgendador(this, acesso);
        frmAgendador.setVisible(true);
    }

    private void exibirConsultaPersonalizada(){
        // The exercise, user, month, footer and organ are read from Global when the form is built.
        // Values that change in Global later are not seen by this instance.
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this,acesso,Global.exercicio,"CONTABIL" , Global.Usuario.login, Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
        // Logs the user off when the custom query form fires its callback.
        frmConsultaPersonalizada.setCallback(new Callback() {
            @Override
            public void acao() {
                logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
    }

    /**
     * Tipo and titulo are passed to DlgAdiantaPagto in the order they are received.
     */
    private void exibirAdiantaPago(int tipo, String titulo) {
        DlgAdiantaPagto dlg = new DlgAdiantaPagto(acesso, tipo, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Opens the recontabilization form for the year in its name. The other contabilizarYYYY
     * methods repeat this exact wiring with a different form class, so any change to the callbacks
     * has to be made in every one of them.
     */
    private void contabilizar2013() {

        FrmRecontabilizar2013 recontabilizar = new FrmRecontabilizar2013(acesso);
        itmRecontabilizar.setEnabled(true);
        // The recontabilization menu item ends up disabled here, and only the close callback below
        // turns it back on. The same item is shared by every year variant, so no second
        // recontabilization form can be opened from it while one is still open.
        itmRecontabilizar.setEnabled(false);
        // Each anonymous callback captures the local recontabilizar, not c. That is why c can be
        // reassigned for the next callback without affecting the ones already registered.
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        // While the form's process runs, it is tracked in processos. Registering removal on finish
        // and addition on start keeps the two paired, so a finished run does not stay listed.
        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        // Closing the form is the only path back to an enabled menu item. If the form never calls
        // this callback, the item stays disabled for the rest of the session.
        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        // All three callbacks are registered before setVisible, so they are already set when the
        // form is shown.
        recontabilizar.setCallbackAoIniciarProcesso(c);

        recontabilizar.setVisible(true);
    }

    private void contabilizar2014() {

        FrmRecontabilizar2014 recontabilizar = new FrmRecontabilizar2014(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2015() {

        FrmRecontabilizar2015 recontabilizar = new FrmRecontabilizar2015(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2016() {

        FrmRecontabilizar2016 recontabilizar = new FrmRecontabilizar2016(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2017() {

        FrmRecontabilizar2017 recontabilizar = new FrmRecontabilizar2017(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2018() {

        FrmRecontabilizar2018 recontabilizar = new FrmRecontabilizar2018(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2019() {

        FrmRecontabilizar2019 recontabilizar = new FrmRecontabilizar2019(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2020() {

        FrmRecontabilizar2020 recontabilizar = new FrmRecontabilizar2020(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2021() {

        FrmRecontabilizar2021 recontabilizar = new FrmRecontabilizar2021(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2022() {

        FrmRecontabilizar2022 recontabilizar = new FrmRecontabilizar2022(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void contabilizar2023() {

        FrmRecontabilizar2023 recontabilizar = new FrmRecontabilizar2023(acesso);
        itmRecontabilizar.setEnabled(true);
        itmRecontabilizar.setEnabled(false);
        Callback c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoFinalizarProcesso(c);

        c = new Callback() {
            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };

        recontabilizar.setCallbackAoFechar(c);

        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(recontabilizar);
            }
        };

        recontabilizar.setCallbackAoIniciarProcesso(c);
        recontabilizar.setVisible(true);
    }

    private void exibirSiops() {
        DlgSiops dlg = new DlgSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirAdmDiretaSiops() {
        DlgAdmDiretaSiops dlg = new DlgAdmDiretaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDespesaDiretaSbFunc() {
        DlgDespesaTotalSbFun dlg = new DlgDespesaTotalSbFun(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirReceitaAdmDireta() {
        DlgReceitaAdmDireta dlg = new DlgReceitaAdmDireta(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiops() {
        DlgConferenciaDespesaSiops dlg = new DlgConferenciaDespesaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirRelatorioConferenciaSiopsReceita() {
        DlgConferenciaReceitaSiops dlg = new DlgConferenciaReceitaSiops(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exbirDespensaPorFonteRecursosSiops() {
        DlgDespesaPorFonteRecurso dlg = new DlgDespesaPorFonteRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The parameters arrive as anexo, titulo, but DlgREOMSC takes titulo before anexo. Keep the
     * swap when editing the call.
     */
    private void imprimirREOMSCAnexos(String anexo, String titulo) {
        DlgREOMSC dlg = new DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Builds the same dialog in the same way as imprimirREOMSCAnexos, with the same swapped
     * argument order.
     */
    private void imprimirREOMSXAnexos(String anexo, String titulo) {
        DlgREOMSC dlg = new DlgREOMSC(acesso, titulo, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Checks for purchases still to be imported. The query runs on its own thread so the menu does
     * not wait on the database.
     */
    private void alertaOfImportacao() {
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        // Counts compra rows of the current exercise and organ, with id_compra >
                        // 0, that no empenho of type EMO or SEO references for the same exercise
                        // and organ. Only whether at least one row exists is used, not how many
                        // there are. The exercise and organ id are concatenated straight into the
                        // text, so both must already be set in Global before this runs.
                        String sql = "select * from compra c where c.id_compra not in (select id_compra from contabil_empenho e where e.id_exercicio = c.id_exercicio and c.id_orgao = e.id_orgao and e.tipo_despesa in ('EMO', 'SEO') AND E.ID_COMPRA IS NOT NULL)\n"
                                + "and c.id_exercicio = " + Global.exercicio + "\n"
                                + "and c.id_orgao = " + Global.Orgao.id + "\n"
                                + "and id_compra > 0";
                        ResultSet of = c.createStatement().executeQuery(sql);
                        // The query always executes, even when the alert flag is off. When the
                        // flag is off, or no row is found, the label is hidden. The label is only
                        // ever hidden here, never shown.
                        if (Global.alertaOfImportacao && of.next()) {
                            Util.mensagemAlerta("Existem Ordem de Fornecimento para serem importadas");
                        } else {
                            lblAlertaOfImportacao.setVisible(false);
                        }
                    } finally {
                        // The connection is closed in finally, so it is released even when the
                        // query or the message fails. Closing it also closes the statement and
                        // result set created from it.
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, including failure to open the transaction, is reported through
                    // Util.erro, and the label is left as it was.
                    Util.erro("Falha ao verificar se existem Ordem de Fornecimento para serem importadas.", ex);
                }
            }

        };
        t.start();
    }

}
