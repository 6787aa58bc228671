package contabil;

import syriria.FrmArquivosExportados;

import componente.Acesso;
import componente.Util;
import comum.modelo.FrmPrincipal;
import contabil.abertura.DlgAberturaContabilidade;
import contabil.abertura.DlgImportarRazaoXML;
import contabil.consulta.ConversaoContaCorrente;
import contabil.consulta.PesquisaConsignacoes;
import contabil.receita.anterior.ReceitaAnterior;
import contabil.receita.audesp.siconfi.ReceitaAudespSiconfi;
import contabil.siope.DespesaSiope;
import contabil.siope.DlgSIOPE;
import contabil.siope.DlgSiopeCSV;
import contabil.siope.ReceitaSiope;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import galronex.DlgAgregarOrgaos;
import galronex.DlgImportarGalroNex;
import galronex.DlgGalroNex;
import relatorio.balanco.RptRestoDemais;
import relatorio.balanco.RptRestoEnsino;
import relatorio.balanco.RptRestoInscrito;
import relatorio.balanco.RptRestoSaude;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.balanco.syriria.RptDividaFundada;
import relatorio.educacao.DlgAdministracaoConsolidadaSubFuncao;
import relatorio.msc.DlgRelatorioMsc;
import relatorio.saude.DlgDespesaRestosPagarInscritosAno;
import relatorio.saude.DlgDespesaRestosPagarInscritosBimestre;
import relatorio.saude.DlgPrevisaoExecucaoReceitaOrcamentaria;
import relatorio.siope.DlgPrevisaoExecucaoReceitaOrcSiope;
import relatorio.siops.DlgDespesaPorFonteRestos;
import relatorio.siops.DlgPrevisaoExecucaoDespesaOrcamentaria;
import txt.siops.FrmExportarSiops;

/**
 * Menu and click handlers of the accounting main window. Each handler builds a new dialog, report
 * or panel per click, so nothing is carried between openings.
 */
public class FrmPrincipal1 extends FrmPrincipal {
  /**
   * The same Acesso is handed to every dialog, report and panel opened from this window.
   */
  private Acesso acesso;

  private void itmInversaoActionPerformed(ActionEvent evt) {
    // This frame is passed as owner, together with the shared Acesso.
    DlgImportarRazaoXML dlg = new DlgImportarRazaoXML(acesso, this);
    dlg.setVisible(true);
  }

  private void itmEmpenhoFichaActionPerformed(ActionEvent evt) {
    imprimirFichaEmpenho("Ficha de empenho");
  }

  private void itmAnexoI1ActionPerformed(ActionEvent evt) {
    // Each annex item only maps to a report code. The code string is the sole difference between
    // these handlers, so two items with the same code print the same report.
    imprimirAnexoI("A1");
  }

  private void itmBal_AnexoII_Receita1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_R");
  }

  private void itmBal_AnexoII_Despesa1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_D");
  }

  private void itmBal_AnexoII_Consolida1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A2_DC");
  }

  private void mnuAnexoIV1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A4");
  }

  private void itmBal_AnexoIVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A42");
  }

  private void itmAnexoVI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A6");
  }

  private void itmBal_AnexoVII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A7");
  }

  private void itmBal_AnexoVIII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A8");
  }

  private void itmBal_AnexoIX1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A9");
  }

  private void itmBal_AnexoX1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A10");
  }

  private void itmBal_AnexoXI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A11");
  }

  private void itmAnexoXVII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A17");
  }

  private void itmAnexoXVI1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A16");
  }

  private void xmlFundada1ActionPerformed(ActionEvent evt) {
    RptDividaFundada rpt = new RptDividaFundada();
    // This report reads its data from a file through imprimirDoArquivo, not through
    // exibirRelatorio like the restos reports.
    rpt.imprimirDoArquivo(acesso);
  }

  private void itmAnexoXXIII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A23");
  }

  private void itm_xmlOrcamentario2ActionPerformed(ActionEvent evt) {
    // The integer picks the statement the dialog builds. The title is passed separately and does
    // not select it.
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 6, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itm_xmlFinanceiro1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 2, "BALANÇO FINANCEIRO");
    dlg.setVisible(true);
  }

  private void itm_xmlPatrimonial1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 1, "BALANÇO PATRIMONIAL");
    dlg.setVisible(true);
  }

  private void itm_xmlVariacao1ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 3, "BALANÇO DE VARIAÇÃO");
    dlg.setVisible(true);
  }

  private void itmAnexoXIVComparativo1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_Comp");
  }

  private void itmDemonstracaoFuncao1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("D2");
  }

  private void itmDemonstracaoDespesa1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("D1");
  }

  private void itmRestoInscrito3ActionPerformed(ActionEvent evt) {
    // The two RptRestoInscrito items differ only in the second flag; the first flag is true for
    // both.
    RptRestoInscrito rpt = new RptRestoInscrito(acesso, true, false);
    rpt.exibirRelatorio();
  }

  private void itmRestoInscrito4ActionPerformed(ActionEvent evt) {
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

  private void eddyMenuPanel10MouseClicked(MouseEvent evt) {
    Util.abrirURL("http://www.fornecedor-sistemas.example/empresa/blog/");
  }

  private void lblCompetenciaMouseClicked(MouseEvent evt) {
    exibirAlterarMes();
  }

  private void itmBalanOrcamenAnexoXIIActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_MCASP");
  }

  private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_1_MCASP");
  }

  private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A12_2_MCASP");
  }

  private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A13_MCASP");
  }

  private void itmPatrimonialAnexoXIVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_MCASP");
  }

  private void itmAnexoXIVAActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_A_MCASP");
  }

  private void itmAnexoXIVA1ActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A14_B_MCASP");
  }

  private void itmVariacoeslAnexoXVActionPerformed(ActionEvent evt) {
    imprimirAnexoI("A15_MCASP");
  }

  private void itm_xmlPatrimonial2ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 7, "BALANÇO PATRIMONIAL A");
    dlg.setVisible(true);
  }

  private void itm_xmlPatrimonial3ActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL B");
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIIIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 12, "FLUXO DE CAIXA");
    dlg.setVisible(true);
  }

  private void itmFornecedor2ActionPerformed(ActionEvent evt) {
    DlgFornecedor dlgF = new DlgFornecedor(acesso);
    dlgF.setVisible(true);
  }

  private void itmReceitaAnteriorActionPerformed(ActionEvent evt) {
    // Global.exercicio is read when the item is clicked. The panel keeps the exercise that was
    // current when it was opened.
    ReceitaAnterior pan = new ReceitaAnterior(acesso, callback, Global.exercicio);
    exibirPanel(pan, "Classificação da Receita Anterior (De/Para)");
  }

  private void itmAtaRegistroActionPerformed(ActionEvent evt) {
    cadastroAtaRegistro();
  }

  private void itmRelatorioDespesaFonteRecursoActionPerformed(ActionEvent evt) {
    exbirDespensaPorFonteRecursosSiops();
  }

  private void itmSiopsFonteRecursoOrdinario1ActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
    // The dialog is positioned over this frame before setVisible. Swapping the two calls would let
    // it appear at its default spot first.
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmSiopsFonteRecursoOrdinarioActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso, "SIOPS - Previsão e Execução das Despesas Orçamentárias");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDespesaRestosPagarInscritosActionPerformed(ActionEvent evt) {
    DlgDespesaRestosPagarInscritosAno dlg = new DlgDespesaRestosPagarInscritosAno(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDispCaixaActionPerformed(ActionEvent evt) {
    DlgDespesaPorFonteRestos dlg = new DlgDespesaPorFonteRestos(acesso);

    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmRelatorioDespesaRestosPagarBimestreActionPerformed(ActionEvent evt) {
    DlgDespesaRestosPagarInscritosBimestre dlg = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itm_xmlAnexoXVIActionPerformed(ActionEvent evt) {
    // "A16 XML" is a different code from "A16" in itmAnexoXVI1. The suffix, including the space,
    // is what selects the XML variant.
    imprimirAnexoI("A16 XML");
  }

  private void itmDespesaSIOPEActionPerformed(ActionEvent evt) {
    DespesaSiope pan = new DespesaSiope(acesso, callback);
    exibirPanel(pan, "Despesas SIOPE");
  }

  private void itmReceitaSIOPEActionPerformed(ActionEvent evt) {
    ReceitaSiope pan = new ReceitaSiope(acesso, callback);
    exibirPanel(pan, "Receitas SIOPE");
  }

  private void itmAgregarOrgaosMSCActionPerformed(ActionEvent evt) {
    // The MSC dialogs take this frame first and the Acesso second, the reverse of most other
    // dialogs here.
    DlgAgregarOrgaos dlg = new DlgAgregarOrgaos(this, acesso);
    dlg.setVisible(true);
  }

  private void itemImportarLayoutMSCActionPerformed(ActionEvent evt) {
    DlgImportarGalroNex dlg = new DlgImportarGalroNex(this, acesso);
    dlg.setVisible(true);
  }

  private void itmGerarMSCActionPerformed(ActionEvent evt) {
    DlgGalroNex dlg = new DlgGalroNex(this, acesso);
    dlg.setVisible(true);
  }

  private void itmConsignacoesExtraAbertoActionPerformed(ActionEvent evt) {
    // The two codes are passed as given. The title string is the only other input.
    imprimirConsignacoesExtraAberto("CONSIGNAÇÕES EM ABERTO", "EME", "EEA");
  }

  private void itmFluxoCaixaAnexoXVlllActionPerformed(ActionEvent evt) {
    // This is the only imprimirAnexoI call here with a second argument. The date string is passed
    // as written.
    imprimirAnexoI("A18_MCASP", "16/11/2023");
  }

  private void itmConferenciaRecurso1ActionPerformed(ActionEvent evt) {
    PesquisaConsignacoes pan = new PesquisaConsignacoes(callback, acesso);
    exibirPanel(pan, "Consignações");
  }

  private void mnuRazaMSCActionPerformed(ActionEvent evt) {
    // mnuRazaMSC and mnuRazaMSC1 open the same dialog with the same empty mode. Keep both in step
    // when the arguments change.
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void mnuExportarSIOPSActionPerformed(ActionEvent evt) {
    FrmExportarSiops ma = new FrmExportarSiops(acesso);
    ma.setVisible(true);
  }

  private void jMenuItem12ActionPerformed(ActionEvent evt) {
    // "MSC" limits the exported-files window to that export type.
    FrmArquivosExportados dlg = new FrmArquivosExportados(this, acesso, "MSC");
    dlg.setVisible(true);
  }

  private void itmImportarPlanoContabilidadeActionPerformed(ActionEvent evt) {
    // Only exercises after 2019 open the plan import. For 2019 or earlier the click does nothing
    // and shows no message.
    if (Global.exercicio > 2019) {
      // Exercise and organ id are read from Global at click time, so the dialog works on whatever
      // is selected when the item is chosen.
      DlgAberturaContabilidade dlg = new DlgAberturaContabilidade(acesso, Global.exercicio, Global.Orgao.id, callback);
      dlg.setVisible(true);
    }
  }

  private void itm_xmlDemonsExercAnexoXII_IActionPerformed(ActionEvent evt) {
    // Items 6, 9 and 10 share the title "BALANÇO ORÇAMENTÁRIO", so only the integer tells the
    // dialog which statement to build.
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itm_xmlDemonsExercAnexoXII_IIActionPerformed(ActionEvent evt) {
    DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO");
    dlg.setVisible(true);
  }

  private void itmSuperavitActionPerformed(ActionEvent evt) {
    DlgApuracaoSuperavit dlg = new DlgApuracaoSuperavit(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void mnuConferenciaMSCActionPerformed(ActionEvent evt) {
    // "CONFERENCIA" is the only thing separating this item from the empty-mode MSC items.
    // mnuConferenciaMSC1 repeats this call and must stay in step with it.
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmReceitaSyririaDallelixActionPerformed(ActionEvent evt) {
    // The panel gets the current exercise, like the previous-revenue classification panel.
    ReceitaAudespSiconfi pan = new ReceitaAudespSiconfi(acesso, callback, Global.exercicio);
    exibirPanel(pan, "Classificação da Receita Syriria / Dallelix)");
  }

  /**
   * Shared by the three SIOPE items below. They pass opcao 1, 2 and 3 and always pass aberto as
   * false. The parameter is a boxed Boolean, so a null would reach DlgSIOPE unchanged.
   */
  private void imprimirSIOPE(String titulo, Boolean aberto, int opcao){
    DlgSIOPE dlg = new DlgSIOPE(acesso, titulo, aberto, opcao);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Demonstrativo da Função Educação", false, 1);
  }

  private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Despesas Custeadas Separadas por Recursos", false, 2);
  }

  private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
    imprimirSIOPE("Despesas Custeadas com Recursos de Impostos", false, 3);
  }

  private void itmPrevisaoExeReceitaOrcSiopeActionPerformed(ActionEvent evt) {
    DlgPrevisaoExecucaoReceitaOrcSiope dlg = new DlgPrevisaoExecucaoReceitaOrcSiope(acesso);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmAdmConsolidadaDespesaSubFuncaoActionPerformed(ActionEvent evt) {
    DlgAdministracaoConsolidadaSubFuncao dlg = new DlgAdministracaoConsolidadaSubFuncao(acesso, "Despesa");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmSiopeCVS1ActionPerformed(ActionEvent evt) {
    DlgSiopeCSV dlg = new DlgSiopeCSV(acesso, "RECEITA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmConferenciaRecurso2ActionPerformed(ActionEvent evt) {
    ConversaoContaCorrente pan = new ConversaoContaCorrente(callback, acesso);
    exibirPanel(pan, "Conversão Conta Corrente");
  }

  private void mnuRazaMSC1ActionPerformed(ActionEvent evt) {
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmReoMSCAnexoIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A1", "ANEXO I - DEMONSTRATIVO DA DESPESA COM PESSOAL");
  }

  private void itmRREOAnexoIActionPerformed(ActionEvent evt) {
    // A1BO, A2 and A3 go through imprimirREOMSXAnexos, while the other RREO/RGF items here use
    // imprimirREOMSCAnexos. Moving an item between the two changes which routine builds the
    // report.
    imprimirREOMSXAnexos("A1BO", "ANEXO I - RREO - Balanço Orçamentário");
  }

  private void itmReoMSCAnexoIIActionPerformed(ActionEvent evt) {
    imprimirREOMSXAnexos("A2", "ANEXO II - RREO POR FUNÇÃO E SUBFUNÇÃO");
  }

  private void itmRGF_MSCAnexo2ActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A2_RGF", "ANEXO II - RGF - DÍVIDA CONSOLIDADA LÍQUIDA");
  }

  private void itmReoMSCAnexoIIIActionPerformed(ActionEvent evt) {
    imprimirREOMSXAnexos("A3", "ANEXO III");
  }

  private void itmRgfMSCAnexoIIIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A3_RGF", "ANEXO III - RGF - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES");
  }

  private void itmRGF_MSCAnexo5ActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A5_RGF", "ANEXO V - DEMONSTRATIVO DA DISPONIBILIDADE DE CAIXA E DOS RESTOS A PAGAR");
  }

  private void itmRppsMSCAnexoIVActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A4", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS");
  }

  private void itmReoMSCAnexoXIActionPerformed(ActionEvent evt) {
    imprimirREOMSCAnexos("A11", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");
  }

  private void mnuConferenciaMSC1ActionPerformed(ActionEvent evt) {
    DlgRelatorioMsc dlg = new DlgRelatorioMsc(acesso, "CONFERENCIA");
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  private void itmAnexoVIIIActionPerformed(ActionEvent evt) {
    // Anexo F8 is printed through imprimirREOAnexoI with an empty second argument.
    imprimirREOAnexoI("F8", "");
  }

}
