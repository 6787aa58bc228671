package contabil;
import comum.modelo.FrmPrincipal;
import eddydata.calculadora.Interface;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

// Event handlers that open the report, registration and accounting screens
// from the main window's menus and labels.
public class FrmPrincipal1 extends FrmPrincipal {
    /**
     * One calculator window is shared by every use of the menu item. It stays null until the first
     * click.
     */
    private Interface calculadora;

    private void itmConsultarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirPesquisaReceita();
    }

    private void itmRptRetencaoGrupoActionPerformed(ActionEvent evt) {
        exibirRetencaoGrupo();
    }

    private void itmImportarEmpenhoExtraActionPerformed(ActionEvent evt) {
        exibirImportacaoEmpenhoExtra();
    }

    private void itmVerificacaoActionPerformed(ActionEvent evt) {
        // imprimirBalancete takes the printed title first and the report code second.
        imprimirBalancete("VERIFICACAO", "VER");
    }

    private void itmBalanceteExecucaoActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO III - EXECUCAO", "EXE");
    }

    private void itmImportarFichaExtraActionPerformed(ActionEvent evt) {
        exibirImportacaoFichaExtra();
    }

    private void itmImportarSaldosContasActionPerformed(ActionEvent evt) {
        exibirImportacaoContas();
    }

    private void itmImportarRestosActionPerformed(ActionEvent evt) {
        exibirImportacaoRestos();
    }

    private void itmRptRestoSubelementoActionPerformed(ActionEvent evt) {
        // Codes appear in fixed pairs across these handlers: EMO with EOA, EMR with ERA and EME
        // with EEA. Keep a new call to the same pairing.
        imprimirLiquidacaoSubelemento("RESTOS A PAGAR SUB-ELEMENTO", "EMR", "ERA");
    }

    private void itmRptLiquidacaoAbertoActionPerformed(ActionEvent evt) {
        imprimirLiquidadoNaoPago("EMPENHOS LIQUIDADOS NAO PAGOS", "EMO", "EOA");
    }

    private void itmImportraFolhaTxtActionPerformed(ActionEvent evt) {
        exibirImportarFolhaTxt();
    }

    private void itmRptAdiantaEtiquetaActionPerformed(ActionEvent evt) {
        exibirEmissaoAdiantamentoEtiqueta();
    }

    private void itmRemoverFolhaActionPerformed(ActionEvent evt) {
        exibirRemoverFolhaPagto();
    }

    private void itmChequeActionPerformed(ActionEvent evt) {
        // Opens the same screen as the cheque label.
        cadastroCheque();
    }

    /**
     * These label handlers repeat menu handlers further down with the same title and code (A15,
     * A14, A13, A12, BEO, BAP, BAR). Change each pair together so the label and the menu print the
     * same report.
     */
    private void labBalanceteExtra4MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE VARIACOES", "A15");
    }

    private void labBalanceteExtra3MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE PATRIMONIAL", "A14");
    }

    private void labBalanceteExtra2MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE FINANCEIRO", "A13");
    }

    private void labBalanceteExtra1MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("BALANCETE ORCAMENTARIO", "A12");
    }

    private void labConciliacaoMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirConciliacaoBanco();
    }

    private void labBalanceteExtraMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void labBalanceteDespesaMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void labBalanceteREceitaMouseClicked(java.awt.event.MouseEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIAS", "BAR");
    }

    private void labCaixaMensalMouseClicked(java.awt.event.MouseEvent evt) {
        exibirConciliacaoCaixa();
    }

    private void labFornecedor15MouseClicked(java.awt.event.MouseEvent evt) {
        exibirCaixa();
    }

    private void labReceitaExtraMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroReceitaExtra();
    }

    private void labReceitaOMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLanctoReceita();
    }

    private void labEstoque5MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroTransfBancaria();
    }

    private void labEstoque4MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroOrdemPagto();
    }

    private void labFornecedor14MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoResto();
    }

    private void labFornecedor13MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoExtra();
    }

    private void labFornecedor12MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroPagtoOrcamentario();
    }

    private void labChequeMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroCheque();
    }

    private void labEstoque7MouseClicked(java.awt.event.MouseEvent evt) {
        exibirMinuta();
    }

    private void labFornecedor16MouseClicked(java.awt.event.MouseEvent evt) {
        // The label opens the event screen with true and the menu item with false, so the two
        // entries do not behave the same.
        cadastroEvento(true);
    }

    private void labFornecedor11MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaExtra();
    }

    private void labFornecedor10MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaDespesa();
    }

    private void labFornecedor7MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroFichaReceita();
    }

    private void labEstoque2MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroCredito();
    }

    private void labFornecedor9MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLiquidacaoResto();
    }

    private void labFornecedor8MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroLiquidacao();
    }

    private void labFornecedor6MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroAnulacaoExtra();
    }

    private void labFornecedor5MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroParcelamentoExtra();
    }

    private void labEstoque1MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroDespesaExtra();
    }

    private void labFornecedor3MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroSubEmpenhoResto();
    }

    private void labFornecedor4MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroVariacao();
    }

    private void labFornecedor2MouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoAnula();
    }

    private void labFornecedor1MouseClicked(java.awt.event.MouseEvent evt) {
        casdastroSubEmpenho();
    }

    private void labFornecedorMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoOrcamentario();
    }

    private void labRestoMouseClicked(java.awt.event.MouseEvent evt) {
        cadastroEmpenhoResto();
    }

    private void itmLogoffActionPerformed(java.awt.event.ActionEvent evt) {
        logoff();
    }

    private void itmNotaVersaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike the calculator, a new dialog is built on every click.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }

    /**
     * Builds the calculator only on the first click and reuses that instance afterwards. A second
     * click shows the existing window again instead of opening a new one.
     */
    private void itmCalculadoraActionPerformed(java.awt.event.ActionEvent evt) {
        //Exibe a calculadora
        if (calculadora == null) {
            calculadora = new Interface();
        }
        // Recentred on this frame on every open, because the main window may have moved since the
        // calculator was last shown.
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }

    private void itmRenumerarEmpenhoActionPerformed(java.awt.event.ActionEvent evt) {
        DlgRenumerarEmpenho();
    }

    private void itmRecalcularcaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgRecalcular();
    }

    /**
     * Chooses the posting routine by the fiscal year in Global.exercicio. A year before 2013
     * matches no branch, so the click does nothing.
     */
    private void itmRecontabilizarActionPerformed(java.awt.event.ActionEvent evt) {
        if (Global.exercicio==2013) {
            contabilizar2013();
        } else if (Global.exercicio==2014) {
            contabilizar2014();
        } else if (Global.exercicio==2015) {
            contabilizar2015();
        } else if (Global.exercicio==2016) {
            contabilizar2016();
        } else if (Global.exercicio==2017) {
            contabilizar2017();
        } else if (Global.exercicio==2018) {
            contabilizar2018();
        } else if (Global.exercicio==2019) {
            contabilizar2019();
        } else if (Global.exercicio==2020) {
            contabilizar2020();
        } else if (Global.exercicio==2021) {
            contabilizar2021();
        } else if (Global.exercicio==2022) {
            contabilizar2022();
        } else if (Global.exercicio>=2023) {
            contabilizar2023();
        } 
    }

    private void itemEventoActionPerformed(java.awt.event.ActionEvent evt) {
        cadastroEvento(false);
    }

    private void itmEncerramentoMensalActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgEncerramentoMensal();
    }

    private void itmMesActionPerformed(java.awt.event.ActionEvent evt) {
        exibirAlterarMes();
    }

    private void itemParametrosActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgParametro();
    }

    private void itmSaudeDespesaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSaudeResto("S2", "DESPESA POR FONTE");
    }

    private void itmSaudeRestoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirSaudeResto("S3", "RESTOS A PAGAR");
    }

    private void itmQuadro4ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro4();
    }

    private void itmQuadro2dActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2d();
    }

    private void itmQuadro2c1ActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2c1();
    }

    private void itmQuadro2cActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2c();
    }

    private void itmQuadro2bActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2b();
    }

    private void itmQuadro2aActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro2a();
    }

    private void itmQuadro1bActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro1b();
    }

    private void itmQuadro1aActionPerformed(java.awt.event.ActionEvent evt) {
        exibirQuadro1a();
    }

    private void itmFedAnexoIXActionPerformed(ActionEvent evt) {
        // imprimirREOAnexoI takes the report code first and the title second, the reverse of
        // imprimirBalancete.
        imprimirREOAnexoI("F9", "ANEXO IX");
    }

    private void itmFedAnexoVIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F7", "ANEXO VII");
    }

    private void itmFedAnexoVIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F6", "ANEXO VI");
    }

    private void itmFedAnexoVActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F5", "ANEXO V");
    }

    private void itmFedAnexoIIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F3", "ANEXO III");
    }

    private void itmFedAnexoIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A2F", "ANEXO II");
    }

    private void itmFedAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F1", "ANEXO I");
    }

    private void itmReoAnexoXActionPerformed(ActionEvent evt) {
        exibirREOAnexoX();
    }

    private void itmReoAnexoVIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A6", "ANEXO VI");
    }

    private void itmReoAnexoVActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("F6", "ANEXO VI");
    }

    private void itmReoAnexoIIIActionPerformed(ActionEvent evt) {
        exibirREOAnexoIII();
    }

    private void itemReoAnexoIIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A2E", "ANEXO II");
    }

    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1", "ANEXO I");
    }

    private void itmEconomicoActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE VARIACOES", "A15");
    }

    private void itmPatrimonialBActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO 14 b", "A14B");
    }

    private void itmPatrimonialAActionPerformed(ActionEvent evt) {
        imprimirBalancete("ANEXO 14 a", "A14A");
    }

    private void itmPatrimonialActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE PATRIMONIAL", "A14");
    }

    private void itmFinanceiroActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE FINANCEIRO", "A13");
    }

    private void itmOrcamentarioActionPerformed(ActionEvent evt) {
        imprimirBalancete("BALANCETE ORCAMENTARIO", "A12");
    }

    private void itmBalanceteExtraActionPerformed(ActionEvent evt) {
        imprimirBalancete("EXTRA-ORÇAMENTARIA", "BEO");
    }

    private void itemBalanceteSubElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSE");
    }

    private void itmBalanceteElementoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS POR ELEMENTO", "BDE");
    }

    private void itmBalanceteGrupoActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EMPENHADA E PROCESSADA", "BAG");
    }

    private void itmBalanceteProcessadaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS PROCESSADAS", "BAP");
    }

    private void itmBalanceteDespesaActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS ORÇAMENTARIA", "BAD");
    }

    private void itmBalanceteReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBalancete("RECEITAS ORÇAMENTARIA", "BAR");
    }

    private void itmDespesaPessoalQuadrimestralActionPerformed(ActionEvent evt) {
        imprimirDespesaPessoalQuadrimestre();
    }

    private void itmDespesaPessoalActionPerformed(ActionEvent evt) {
        imprimirDespesaPessoal();
    }

    private void itmControleExtraActionPerformed(ActionEvent evt) {
        exibirFichaExtra();
    }

    private void itmControleDespesaActionPerformed(ActionEvent evt) {
        exibirFichaDespesa();
    }

    private void itmControleReceitaActionPerformed(ActionEvent evt) {
        exibirFichaReceita();
    }

    private void itmRptChequeCopiaActionPerformed(java.awt.event.ActionEvent evt) {
        // The copy listing passes 2 and the plain cheque listing below passes 1. Both go to the
        // same dialog.
        exibirDlgListaCheque(2);
    }

    private void itmRptChequeActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgListaCheque(1);
    }

    private void itmTransfFinaceiraActionPerformed(java.awt.event.ActionEvent evt) {
        exibirTransferenciaFinanceira();
    }

    private void itmMovimentoBancarioActionPerformed(java.awt.event.ActionEvent evt) {
        exibirMovimentoBancario();
    }

    private void itmRptConciliacaoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirConciliacaoBanco();
    }

    private void itmBoletimPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirBoletimPagto();
    }

    private void itmBoletimReceitaActionPerformed(ActionEvent evt) {
        exibirBoletimReceita();
    }

    private void itmDiarioCaixaActionPerformed(ActionEvent evt) {
        exibirDiarioCaixa();
    }

    private void itmBoletimCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirBoletimCaixa();
    }

    private void itmConciliacaoCaixaActionPerformed(java.awt.event.ActionEvent evt) {
        exibirConciliacaoCaixa();
    }

    private void itmRptBoletimBancoPorRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBoletimBancoPorRecurso();
    }

    private void itmRptBoletimBancoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirBoletimBanco();
    }

    private void itmRptContaBancariaActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirContaBancaria();
    }

    private void itmRegistroEmpenhoActionPerformed(ActionEvent evt) {
        exibirRegistroEmpenho();
    }

    private void itmPagtoExtraFornecedorActionPerformed(ActionEvent evt) {
        // The extra-budget variant follows the same shape as imprimirPagtoFornecedor: a quoted
        // list, then a bare code.
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR FORNECEDOR", "'EME', 'SEE'", "EEA");
    }

    private void itmPagtoSubFuncaoActionPerformed(ActionEvent evt) {
        imprimirPagtoRestoSubFuncao(2);
    }

    private void itmPagtoFuncaoActionPerformed(ActionEvent evt) {
        imprimirPagtoRestoFuncao(2);
    }

    private void itmPagtoRestoSubelementoActionPerformed(ActionEvent evt) {
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMR");
    }

    private void itmPagtoRestoRecursoActionPerformed(ActionEvent evt) {
        // Here the last argument is quoted ('ERA'), while imprimirPagtoFornecedor gets a bare ERA.
        // Each method expects its own format, so copy an existing call to the same method when
        // adding one.
        imprimirPagtoRecurso("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'");
    }

    private void itmPagtoRestoFornecedorActionPerformed(ActionEvent evt) {
        imprimirPagtoFornecedor("PAGAMENTOS DE RESTO", "'EMR', 'SER'", "ERA");
    }

    private void itmPagtoSubelementoActionPerformed(ActionEvent evt) {
        exibirPagtoSubelemento("PAGAMENTO POR SUB-ELEMENTO", "EMO");
    }

    private void itmPagtoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirPagtoRecurso();
    }

    private void itmPagtoFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirPagtoFornecedor takes the first code argument as a quoted list and the second as
        // a single bare code.
        imprimirPagtoFornecedor("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA");
    }

    private void itmListaPagtoExtraActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirListaPagto("PAGAMENTOS EXTRA-ORÇAMENTARIOS", "'EME', 'SEE'", "'EEA', 'SEA'");
    }

    private void itmListaPagtoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirListaPagto("PAGAMENTOS RESTO A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
    }

    private void itmListaPagtoActionPerformed(java.awt.event.ActionEvent evt) {
        // imprimirListaPagto takes both code arguments as quoted, comma-separated lists. Each list
        // pairs a code with its S-prefixed counterpart, for example 'EMO', 'SEO' and 'EOA', 'SOA'.
        imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
    }

    private void itmOPActionPerformed(java.awt.event.ActionEvent evt) {
        emissaoOrdemPagamento();
    }

    private void itmCancelamentoRestoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirCancelamentoRestoRecurso();
    }

    private void itmListaRestoSubFuncaoActionPerformed(ActionEvent evt) {
        imprimirRestoSubFuncao(1);
    }

    private void itmListaRestoFuncaoActionPerformed(ActionEvent evt) {
        imprimirRestoFuncao(1);
    }

    private void itmRestosRecursoAbertoActionPerformed(java.awt.event.ActionEvent evt) {
        // The open-balance item passes true and the full listing below passes false. Title wording
        // aside, both use the same EMR and ERA codes.
        imprimirEmpenhoRecurso("Resto a Pagar em Aberto", "EMR", "ERA", true);
    }

    private void itmRestosRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirEmpenhoRecurso("Resto a Pagar por Recurso", "EMR", "ERA", false);
    }

    private void itmPosicaoRestoActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirRestoPosicao();
    }

    private void itmListagemRestoPagarActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirRestoPagar("Restos a Pagar", "'EMR'");
    }

    private void itmEmissaoSubRestoActionPerformed(java.awt.event.ActionEvent evt) {
        exibirDlgEmissaoSubResto();
    }

    private void itmExtraFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        imprimirExtraFornecedor("DESPESAS EXTRA-ORÇAMENTARIAS", "EME", "EEA");
    }

    private void itmListaDespesaExtraActionPerformed(ActionEvent evt) {
        imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA");
    }

    private void itmEmissaoDespesaExtraActionPerformed(ActionEvent evt) {
        emissaoDespesaExtra();
    }

    private void itmRptLiquidacaoRestoAbertoActionPerformed(ActionEvent evt) {
        // Uses the same EMR and ERA pair as the other restos reports, passed as bare codes without
        // a title.
        imprimirLiquidacaoPorRecursoAberto("EMR", "ERA");
    }

    private void itmRptLiquidacaoRestoRecursoActionPerformed(ActionEvent evt) {
        exibirDlgImprimirLiquidacaoRestoRecurso();
    }

    private void itmRptListaLiquidacaoRestoActionPerformed(ActionEvent evt) {
        // Only the S-prefixed code is passed here, written as a quoted list of one.
        imprimirLiquidacao("LIQUIDAÇÕES RESTOS A PAGAR", "'EMR', 'SER'", "'SRA'");
    }

    private void itmRptLiquidacaoSubElementoActionPerformed(ActionEvent evt) {
        imprimirLiquidacaoSubelemento("Liquidacao por Sub-elemento", "EMO", "EOA");
    }

    private void itmRptLiquidaUnidadeActionPerformed(ActionEvent evt) {
        imprimirLiquidaUnidade("LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'");
    }

}
