package contabil.menuprincipal;

import componente.Acesso;
import contabil.DlgAnexo;
import contabil.DlgAnexoBimestre;
import contabil.DlgApuracaoSuperavit;
import contabil.DlgConferenciaContaAbertura;
import contabil.DlgEmpenhosPorContas;
import contabil.DlgFornecedor;
import contabil.DlgLiquidacaoLicitacao;
import contabil.DlgPagamentoLicitacao;
import contabil.DlgPagamentoLicitacaoResto;
import contabil.DlgRazao;
import contabil.ataregistro.RltAtaRegistro;
import contabil.empenho.DlgEmpenhoRestoPosicaoFornecedor;
import contabil.receita.DlgCcBensPatrimoniais;
import java.awt.event.ActionEvent;
import javax.swing.JFrame;
import javax.swing.event.AncestorEvent;
import relatorio.adiantamento.DlgAdiantaGeral;
import relatorio.adiantamento.DlgAdiantaGeralAnalitico;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoSaude;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.educacao.DlgAdministracaoConsolidadaSubFuncao;
import relatorio.msc.DlgRelatorioMsc;
import relatorio.saude.DlgDespesaCusteadasRestosPagar;
import relatorio.saude.DlgDespesaRestosPagarInscritosAno;
import relatorio.saude.DlgDespesaRestosPagarInscritosBimestre;
import relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria;
import relatorio.siope.DlgPrevisaoExecucaoReceitaOrcSiope;
import relatorio.siope.DlgQuadroResumoDespesa;
import relatorio.siops.DlgDespesaPorFonteRestos;
import relatorio.siops.DlgPrevisaoExecucaoDespesaOrcamentaria;
import relatorio.siops.DlgTabelaSIOPS;

/*
 * Action handlers of the report menu items, each opening a report dialog
 * or printing a report.
 */
public abstract class FrmPrincipal_Relatorio extends JFrame {
	/**
	 * Passed to every report dialog and report object built in this class.
	 */
	private Acesso acesso;

	private void itm_xmlVariacao1ActionPerformed(ActionEvent evt) {
		// Every DlgBalancoSyriria item passes its own numeric argument and title, and none calls
		// setLocationRelativeTo, so placement is left to the dialog.
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 3, "BALANÇO DE VARIAÇÃO");
		balanco.setVisible(true);
	}

	private void itmAnexoXIVComparativo1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A14_Comp", null);
	}

	private void itmDemonstracaoFuncao1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("D2", null);
	}

	private void itmDemonstracaoDespesa1ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("D1", null);
	}

	private void itmRestoInscrito3ActionPerformed(ActionEvent evt) {
		// The report is built and shown directly, with no dialog to place or make visible.
		RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, false);
		rpt.exibirRelatorio();
	}

	private void itmRestoInscrito4ActionPerformed(ActionEvent evt) {
		// Differs from the item above only in the third constructor argument, true here and false
		// there.
		RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, true);
		rpt.exibirRelatorio();
	}

	private void itmRestoEnsino1ActionPerformed(ActionEvent evt) {
		RptRestoEnsino rpt = new RptRestoEnsino(acesso, true);
		rpt.exibirRelatorio();
	}

	private void itmRestoSaude1ActionPerformed(ActionEvent evt) {
		RptRestoSaude rpt = new RptRestoSaude(acesso, true);
		rpt.exibirRelatorio();
	}

	private void itmRestoDemais1ActionPerformed(ActionEvent evt) {
		RptRestoDemais rpt = new RptRestoDemais(acesso, true);
		rpt.exibirRelatorio();
	}

	private void itmVariacoeslAnexoXVlllActionPerformed(ActionEvent evt) {
		// This is the only imprimirAnexoI call that passes a non-null second argument; all the
		// others pass null.
		imprimirAnexoI("A18_MCASP", "16/11/2023");
	}

	private void itmListaAdiantaAnaliticoActionPerformed(ActionEvent evt) {
		DlgAdiantaGeralAnalitico dlg = new DlgAdiantaGeralAnalitico(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmBalanceteSubFuncaoActionPerformed(ActionEvent evt) {
		// Shares its title with itmBalanceteSubFicha; only the code passed, BSS here and BSF
		// there, tells the two balancetes apart.
		imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSS");
	}

	private void itmFluxoCaixaActionPerformed(ActionEvent evt) {
		DlgAnexo dlg = new DlgAnexo(acesso, "A18_MCASP_FC");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		// The title is set after construction because the DlgAnexo constructor here takes only the
		// access object and the anexo code.
		dlg.setTitulo("FLUXO DE CAIXA");
		dlg.setVisible(true);
	}

	private void itmBalanceteSubFichaActionPerformed(ActionEvent evt) {
		imprimirBalancete("DESPESAS POR SUB-ELEMENTO", "BSF");
	}

	private void itmMCASPActionPerformed(ActionEvent evt) {
	}

	private void itmSaudeDespesa1ActionPerformed(ActionEvent evt) {
		DlgAnexoBimestre dlgAnexoBimestre = new DlgAnexoBimestre(acesso);
		dlgAnexoBimestre.setLocationRelativeTo(getFrmPrincipal());
		dlgAnexoBimestre.setVisible(true);
	}

	private void itm_xmlPatrimonial2ActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
		balanco.setVisible(true);
	}

	private void itm_xmlPatrimonial3ActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
		balanco.setVisible(true);
	}

	private void itmListaValorEfetivadoActionPerformed(ActionEvent evt) {
		DlgAdiantaGeral dlg = new DlgAdiantaGeral(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		// The flag is set before setVisible, so it is already in place when the dialog first
		// appears.
		dlg.setValor_efetivado(true);
		dlg.setVisible(true);
	}

	private void itmAnexoVIIIActionPerformed(ActionEvent evt) {
		imprimirREOAnexoI("F8", "ANEXO VIII");
	}

	private void itmCcPorBensPatrimoniaisActionPerformed(ActionEvent evt) {
		DlgCcBensPatrimoniais dlgCcBensPatrimoniais = new DlgCcBensPatrimoniais(acesso,
				"Conta contábil por bens patrimoniais");
		dlgCcBensPatrimoniais.setLocationRelativeTo(getFrmPrincipal());
		dlgCcBensPatrimoniais.setVisible(true);
	}

	private void itm_xmlAnexoXVIIActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
		balanco.setVisible(true);
	}

	private void itm_xmlAnexoXVIIIActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balanco = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
		balanco.setVisible(true);
	}

	private void itmAnexoXIII_4320ActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A13_4320", null);
	}

	private void itmAnexoXIIActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A12", null);
	}

	private void itmFornecedorActionPerformed(ActionEvent evt) {
		// Shown without setLocationRelativeTo, unlike most dialogs here, so its placement is left
		// to the dialog.
		DlgFornecedor dlgF = new DlgFornecedor(acesso);
		dlgF.setVisible(true);
	}

	private void itmPagtoLicitacaoActionPerformed(ActionEvent evt) {
		DlgPagamentoLicitacao dlg = new DlgPagamentoLicitacao(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptLiquidacaoLicitacaoActionPerformed(ActionEvent evt) {
		DlgLiquidacaoLicitacao dlg = new DlgLiquidacaoLicitacao(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptSaldoAtaActionPerformed(ActionEvent evt) {
		// The saldo-de-ata items differ only in the boolean argument, false here and true in
		// itmRptSaldoAta1.
		RltAtaRegistro rlt = new RltAtaRegistro(acesso, false);
		rlt.setVisible(true);
	}

	private void itmRestoFornecedorActionPerformed(ActionEvent evt) {
		DlgEmpenhoRestoPosicaoFornecedor dlg = new DlgEmpenhoRestoPosicaoFornecedor(acesso);
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaFonteRecursoActionPerformed(ActionEvent evt) {
		exbirDespensaPorFonteRecursosSiops();
	}

	private void itmReceitaAdmDiretaActionPerformed(ActionEvent evt) {
		exbirReceitaAdmDireta();
	}

	private void itmSiopsFonteRecursoOrdinarioActionPerformed(ActionEvent evt) {
		DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso,
				"SIOPS - Previsão e Execução das Despesas Orçamentárias");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmSiopsFonteRecursoOrdinario1ActionPerformed(ActionEvent evt) {
		DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(ActionEvent evt) {
		DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmSiopsDisponibilidadeCaixaActionPerformed(ActionEvent evt) {
		DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaRestosBimestreActionPerformed(ActionEvent evt) {
		DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso,
				"Restos a Pagar Até o Bimestre");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(ActionEvent evt) {
		DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmPagtoLicitacaoRActionPerformed(ActionEvent evt) {
		DlgPagamentoLicitacaoResto dlg = new DlgPagamentoLicitacaoResto(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itm_xmlAnexoXVIActionPerformed(ActionEvent evt) {
		imprimirAnexoI("A16 XML", null);
	}

	private void itmRelatorioDespesaCusteadaRestosPagarInscritosActionPerformed(ActionEvent evt) {
		DlgDespesaCusteadasRestosPagar dlgDespesaCusteadasRestosPagar = new DlgDespesaCusteadasRestosPagar(acesso);
		dlgDespesaCusteadasRestosPagar.setLocationRelativeTo(getFrmPrincipal());
		dlgDespesaCusteadasRestosPagar.setVisible(true);
	}

	private void itmRptAuditoriaContabilPatrimonioActionPerformed(ActionEvent evt) {
		// Opens the same dialog as itmRptGrupoSyriria, so the two menu items behave the same.
		exibirDlgRptGrupoSyriria();
	}

	private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(ActionEvent evt) {
		DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRelatorioDespesaCusteadaRestosPagarInscritosAncestorAdded(AncestorEvent evt) {

	}

	private void itm_xmlDemonsExercAnexoXII_IActionPerformed(ActionEvent evt) {
		// Shares its title with the item below; only the numeric argument, 9 here, tells the two
		// apart.
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
		balancoSyriria.setVisible(true);
	}

	private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(ActionEvent evt) {
		// Same title as the other BALANÇO ORÇAMENTÁRIO item; the two differ only in the numeric
		// argument, 10 here against 9.
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
		balancoSyriria.setVisible(true);
	}

	private void itmConsignacoesExtraAbertoActionPerformed(ActionEvent evt) {
		// The two codes are passed in this order along with the title; swapping them changes which
		// argument each reaches.
		imprimirConsignacoesExtraAberto("DESPESA EXTRA EM ABERTO", "EME", "EEA");
	}

	private void itmRptGrupoSyririaActionPerformed(ActionEvent evt) {
		exibirDlgRptGrupoSyriria();
	}

	private void itmRptTomboBaixaActionPerformed(ActionEvent evt) {
		exibirDlgRptTomboBaixa();
	}

	private void mnuRazaMSCActionPerformed(ActionEvent evt) {
		// This item and mnuConferenciaMSC build the same dialog class and differ only in the
		// second argument; this one passes an empty string.
		DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmFedAnexoI1DespesaPessoalActionPerformed(ActionEvent evt) {
		imprimirRGFAnexoI("DP", "ANEXO I");
	}

	private void itmReoMSCAnexoIIIActionPerformed(ActionEvent evt) {
		// This calls imprimirREOMSXAnexos, a separate method from imprimirREOMSCAnexos, which most
		// of the other MSC items use.
		imprimirREOMSXAnexos("A3", "ANEXO III");
	}

	private void itmReoMSCAnexoIIActionPerformed(ActionEvent evt) {
		imprimirREOMSXAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
	}

	private void itmReceitaAlienacao1ActionPerformed(ActionEvent evt) {
		imprimirREOAnexoXI("RAAF", "RECEITA DE ALENAÇÃO DE ATIVOS");
	}

	private void itmReoMSCAnexoXIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");
	}

	private void itmReoMSCAnexoIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
	}

	private void itmRppsMSCAnexoIVActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
	}

	private void itm_xmlAnexoXActionPerformed(ActionEvent evt) {
		DlgBalancoSyriria balancoSyriria = new DlgBalancoSyriria(acesso, 11, "COMPARATIVO DA RECEITA ORÇADA E ARRECADADA");
		balancoSyriria.setVisible(true);
	}

	private void itmRGF_MSCAnexo2ActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
	}

	private void itmConfContasAberturaActionPerformed(ActionEvent evt) {
		DlgConferenciaContaAbertura dlg = new DlgConferenciaContaAbertura(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRGF_MSCAnexo5ActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
	}

	private void itmSiope1ActionPerformed(ActionEvent evt) {
		// This is the only constructor call here that passes this frame itself; the other dialogs
		// receive only the access object and, sometimes, a title.
		DlgEmpenhosPorContas dlgE = new DlgEmpenhosPorContas(acesso, this);
		dlgE.setVisible(true);
	}

	private void mnuConferenciaMSCActionPerformed(ActionEvent evt) {
		// Passes "CONFERENCIA" where the MSC ledger item passes an empty string.
		DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itemFedAnexoIXDemonstActionPerformed(ActionEvent evt) {
		imprimirREOAnexoI("F9_I", "ANEXO IX");
	}

	private void itmRREOAnexoIActionPerformed(ActionEvent evt) {
		// Uses imprimirREOMSXAnexos, like the Anexo II and III items, not imprimirREOMSCAnexos.
		imprimirREOMSXAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
	}

	private void itemOperacoesCreditoActionPerformed(ActionEvent evt) {
		imprimirREOAnexoI("DOC", "ANEXO IV");
	}

	private void itemFedAnexoXIIIDemonstActionPerformed(ActionEvent evt) {
		imprimirREOAnexoI("F13", "ANEXO XIII");
	}

	private void itmRgfMSCAnexoIIIActionPerformed(ActionEvent evt) {
		imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");
	}

	private void itmRazaoXMLActionPerformed(ActionEvent evt) {
		// DlgRazao is the only dialog here that receives the main frame in its constructor as well
		// as in setLocationRelativeTo.
		DlgRazao dlg = new DlgRazao(getFrmPrincipal(), acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		// The XML flag is set before ajustarVisualizacao is called, so the adjustment runs with
		// the flag already on.
		dlg.setBuscarXML(true);
		dlg.ajustarVisualizacao();
		// Positioning again after ajustarVisualizacao replaces the earlier placement, so the
		// dialog ends up relative to this frame and uses whatever size the adjustment left it
		// with.
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	private void itmQuadroResumoDespesaActionPerformed(ActionEvent evt) {
		DlgQuadroResumoDespesa dlg = new DlgQuadroResumoDespesa(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmTabelaSIOPSActionPerformed(ActionEvent evt) {
		DlgTabelaSIOPS dlg = new DlgTabelaSIOPS(acesso, "Tabela SIOPS - 21");
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmRptSaldoAta1ActionPerformed(ActionEvent evt) {
		RltAtaRegistro rlt = new RltAtaRegistro(acesso, true);
		rlt.setVisible(true);
	}

	private void itmDividaAtivaActionPerformed(ActionEvent evt) {
		imprimirDividaAtiva("RECEITAS ORÇAMENTARIA", "BAR");
	}

	private void itmSuperavitActionPerformed(ActionEvent evt) {
		DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
		dlg.setLocationRelativeTo(getFrmPrincipal());
		dlg.setVisible(true);
	}

	private void itmDcaMSCAnexoIActionPerformed(ActionEvent evt) {
		imprimirDCAMSCAnexos("A1_C", "ANEXO Ic - Balanço Orçamentário - Receitas Orçamentárias ");
	}

}
