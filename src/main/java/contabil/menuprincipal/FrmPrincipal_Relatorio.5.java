package contabil.menuprincipal;

import componente.Acesso;
import componente.Callback;
import comum.contrato.DlgIContratoFirmado;
import comum.contrato.DlgSaldoContrato;
import contabil.DlgAcompanhamentoPercentualPessoal;
import contabil.DlgBalanceteUnidadeInd;
import contabil.DlgBoletimBanco;
import contabil.DlgCapaProcesso;
import contabil.DlgCodigoAplicacao;
import contabil.DlgCronogramaReceita;
import contabil.DlgImprimirConciliacao;
import contabil.DlgListagemPlanoContas;
import contabil.DlgRelatorioXml;
import contabil.DlgTotalizadorExecutoraDTAtualizada;
import contabil.Global;
import contabil.empenho.DlgEmissaoResto;
import contabil.notaexplicativa.NotaExplicativa;
import contabil.pagamento.DlgPagtoRestoProcessado;
import contabil.pagamento.febraban.DlgImprimirFebrabanMatricial;
import contabil.pagamento.obn601.DlgImprimirComprovante;
import contabil.pagamento.obn601.bb.DlgImprimirComprovanteObnBb;
import contabil.receita.DlgGerarTxtReceita;
import contabil.receita.DlgReceitaFonteRecurso;
import contabil.sistn.DlgFuncaoSISTN;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import relatorio.balanco.RptRestoProcessado;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.balanco.syriria.RptDividaFundada;
import relatorio.reo.DlgDividaLiquida;

// Action handlers for the report menu items: each one opens a dialog or prints a report.
public abstract class FrmPrincipal_Relatorio extends JFrame {

    /**
     * Passed into almost every dialog and report that these handlers open.
     */
    private Acesso acesso;  

    /**
     * Only the notes handler reads this field. It is handed to the notes panel together with the
     * organ id and the exercise.
     */
    @Deprecated    
	private Callback callback;
    
    private void itmRptConvenioData1ActionPerformed(ActionEvent evt) {
        DlgCapaProcesso dlg = new DlgCapaProcesso(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmRptFebrabanMatricialActionPerformed(ActionEvent evt) {
        // This dialog gets the main frame in its constructor, so no centering call follows here.
        DlgImprimirFebrabanMatricial dlg = new DlgImprimirFebrabanMatricial(getFrmPrincipal(),acesso);
        dlg.setVisible(true);
    }

    private void itmTotalizadorExecutora1ActionPerformed(ActionEvent evt) {
        DlgTotalizadorExecutoraDTAtualizada dlg = new DlgTotalizadorExecutoraDTAtualizada(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void ajusteConciliacaoBancaria2ActionPerformed(ActionEvent evt) {
        // This handler uses the three-argument constructor, with this frame and mode 2. The plain
        // reconciliation item uses mode 1 and no owner.
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(this,acesso,2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true); 
    }

    private void itmDemostrativoPessoalActionPerformed(ActionEvent evt) {
        DlgAcompanhamentoPercentualPessoal dlg = new DlgAcompanhamentoPercentualPessoal(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmOperacaoCredActionPerformed(ActionEvent evt) {        
        imprimirREOAnexoI("OP","OPERAÇÃO DE CRÉDITO");       
    }

    private void itmCodigoAplicacaoActionPerformed(ActionEvent evt) {
        DlgCodigoAplicacao dlg = new DlgCodigoAplicacao(acesso,"Código aplicação");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmReceitaAlienacaoActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("RAA","RECEITA DE ALENAÇÃO DE ATIVOS");
    }

    private void itmDemonstrativoEducacaoActionPerformed(ActionEvent evt) {
        // The three SIOPE items share the false flag. Only the title and the trailing selector (1,
        // 2 or 3) tell them apart.
        imprimirSIOPE("Demonstrativo da Função Educação",false,1);
    }

    private void itmRecursosVinculadosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas Separadas por Recursos",false,2);
    }

    private void itmRecursosImpostosActionPerformed(ActionEvent evt) {
        imprimirSIOPE("Despesas Custeadas com Recursos de Impostos",false,3);
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
       imprimirRestituicao("Restituição de Receita por Credor/Fornecedor");
    }

    private void itmImprimirBoletoActionPerformed(ActionEvent evt) {       
         DlgImprimirComprovante dlg = new DlgImprimirComprovante(acesso);
         dlg.setLocationRelativeTo(getFrmPrincipal());
         dlg.setVisible(true);
    }

    private void itmDispFinanActionPerformed(ActionEvent evt) {
       imprimirREOAnexoI("DF","DISPONIBILIDADE FINANCEIRA");     
    }

    private void itemDividaLiquida1ActionPerformed(ActionEvent evt) {
        // The "E" argument selects the dialog's variant. It is passed the same way on every call
        // from here.
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso,"E");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);          
    }

    private void itmBalanceteSubUnidadeAdmIndActionPerformed(ActionEvent evt) {
        // The two sub-element balance items share this dialog class. Only the title and the code
        // ("BSUA" here, "BSU" below) differ.
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso,"Balancete sub-elemento por und. administrativa","BSUA");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmBalanceteSubUnidadeExIndActionPerformed(ActionEvent evt) {
        DlgBalanceteUnidadeInd dlg = new DlgBalanceteUnidadeInd(acesso,"Balancete sub-elemento por und. executora","BSU");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmPagtoExtraRecursoActionPerformed(ActionEvent evt) {
       // The second argument holds several single-quoted codes joined by a comma in one string.
       // The quotes and comma are part of the value, unlike the single codes passed elsewhere.
       imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR RECURSO", "'EME', 'SEE'", "EEA", 1);
    }

    private void itmPagtoCatEconomicaActionPerformed(ActionEvent evt) {
         DlgPagtoRestoProcessado dlg =new DlgPagtoRestoProcessado(acesso,1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }
    
    private void itemReoAnexoIActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A1","ANEXO I");
    }    

    private void itmFuncaoSISTNActionPerformed(ActionEvent evt) {
        // Both SISTN function items use the same title. Only the selector (1 here, 2 below) tells
        // them apart.
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso,"Despesas por função - SISTN",1);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmFuncaoRPSISTNActionPerformed(ActionEvent evt) {
        DlgFuncaoSISTN dlg = new DlgFuncaoSISTN(acesso,"Despesas por função - SISTN",2);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPagaRPSISTN1ActionPerformed(ActionEvent evt) {
        // Both SISTN sub-element items share a title. This one uses the EMR/ERA pair with selector
        // 1, which is the same pair the restos items pass. The other uses EMO/EOA with selector 2.
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMR", "ERA", 1);
    }

    private void itmDespesaPagaSISTNActionPerformed(ActionEvent evt) {
        exibirPagtoSubelementoSISTN("PAGAMENTO POR SUB-ELEMENTO (SISTN)", "EMO", "EOA", 2);
    }
    
    private void itmRptSaldoContrato1ActionPerformed(ActionEvent evt) {
         // The boolean and the disableItens index go together: true with 0 here, false with 1 in
         // the next handler. Change them as a pair.
         DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,true);
         dlg.disableItens(0);
         dlg.setVisible(true);
              
    }

    private void itmRptSaldoContrato2ActionPerformed(ActionEvent evt) {
         // This is the counterpart of the handler above, with false and index 1.
         DlgSaldoContrato dlg = new DlgSaldoContrato(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,false);
         dlg.disableItens(1);
         dlg.setVisible(true);
    }

    private void itmRptReceita1ActionPerformed(ActionEvent evt) {
        DlgGerarTxtReceita dlg = new DlgGerarTxtReceita(acesso,"REO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmCronogramaRecActionPerformed(ActionEvent evt) {
        DlgCronogramaReceita dlg = new DlgCronogramaReceita(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuBalanceteROActionPerformed(ActionEvent evt) {
        imprimirBalancete("RAZONETE POR SISTEMA", "RZO_RO");        
    }

    private void mnuBoletimROActionPerformed(ActionEvent evt) {
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso,"RO");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void mnuComparativoReceitaROActionPerformed(ActionEvent evt) {
       imprimirBalancete("COMPARATIVO RECEITAS", "BAR_RO");
    }

    private void mnuBalanceteDespesaROActionPerformed(ActionEvent evt) {
        imprimirBalancete("DESPESAS EXECUÇÃO ORÇAMENTARIA", "BAD_RO");
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        imprimirBalancete("ROL DE CONTRATOS E LICITAÇÕES", "CONTRATO_RO");
    }

    private void mnuBalanceteRO2ActionPerformed(ActionEvent evt) {
        imprimirBalancete("Relação de pagamentos efetuados no mês", "ANEXO_19_RO");
    }

    private void mnuConciliaROActionPerformed(ActionEvent evt) {
        // Here the dialog is centered on this frame rather than on getFrmPrincipal().
        DlgImprimirConciliacao dlg = new DlgImprimirConciliacao(acesso,1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
     private void itmRptContratoFirmadoActionPerformed(ActionEvent evt) {
         // This dialog also receives the current exercise, unlike the balance-of-contract dialogs
         // above.
         DlgIContratoFirmado dlg = new DlgIContratoFirmado(getFrmPrincipal(),acesso,Global.Orgao.id,Global.Usuario.nome,Global.exercicio);
         dlg.setVisible(true);
    }

    private void itmRestoLiquidadoActionPerformed(ActionEvent evt) {        
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso,true);
        dlg.setVisible(true);
    }

    private void itmAnulacaoRestoLiquidadoActionPerformed(ActionEvent evt) {
        imprimirEmpenho("Empenho de restos","EMR","ERA");
    }

    private void itmReceitaPorRecursoActionPerformed(ActionEvent evt) {
        // The receitas and despesas items share this dialog class. Selector 0 gives receitas and 1
        // gives despesas, matching the titles.
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,0,"RECEITAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmDespesaPorRecursoActionPerformed(ActionEvent evt) {
        DlgReceitaFonteRecurso dlg = new DlgReceitaFonteRecurso(acesso,1,"DESPESAS POR FONTE DE RECURSOS");
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmImprimirRetornoObnBBActionPerformed(ActionEvent evt) {
        DlgImprimirComprovanteObnBb dlg = new DlgImprimirComprovanteObnBb(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmReoAnexoVI_RPFedActionPerformed(ActionEvent evt) {
        imprimirREOAnexoI("A6RP","ANEXO VI RESTOS A PAGAR");
    }

    private void itemImprimirRecursoBancoActionPerformed(ActionEvent evt) {
       imprimirRecursoRestosBanco("Resto a Pagar por Recurso", "EMR", "ERA",false);  
    }

    private void itmRestosRecurso1ActionPerformed(ActionEvent evt) {
        // The report is shown right away, with no parameter dialog in between.
        RptRestoProcessado rpt = new RptRestoProcessado(acesso,true);
        rpt.exibirRelatorio();
    }
    
    private void itmRelatorioXmlActionPerformed(ActionEvent evt) {
         DlgRelatorioXml dlg = new DlgRelatorioXml(acesso);
         dlg.setVisible(true);
    }

    private void itmListagemPlanoActionPerformed(ActionEvent evt) {
        DlgListagemPlanoContas dlg = new DlgListagemPlanoContas(acesso);
        dlg.setLocationRelativeTo(getFrmPrincipal());
        dlg.setVisible(true);
    }

    private void itmNotasExplicativasActionPerformed(ActionEvent evt) {
        // The panel goes to exibirPanel instead of opening as a modal dialog.
        NotaExplicativa pan = new NotaExplicativa(acesso,callback,Global.Orgao.id,Global.exercicio);
        exibirPanel(pan, "Notas Explicativas");
    }

    private void mnuRelatorioActionPerformed(ActionEvent evt) {

    }

    private void itmSiopsActionPerformed(ActionEvent evt) {
        exibirSiops();
    }

    /**
     * This does the same as the ActionEvent handler below. Both call exibirAdmDiretaSiops.
     */
    private void itmAdmDiretaSiopsMouseClicked(MouseEvent evt) {
        exibirAdmDiretaSiops();
    }  

    private void itmAdmDiretaSiopsActionPerformed(ActionEvent evt) {
        exibirAdmDiretaSiops();
    }

    private void itmRazoneteSistema1ActionPerformed(ActionEvent evt) {
        exibirRazaoGeralXML();
    }

    private void itmRelatorioConferenciaSiopsDespesaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiops();
    }

    private void itmRelatorioConferenciaSiopsReceitaActionPerformed(ActionEvent evt) {
        exbirRelatorioConferenciaSiopsReceita();
    }

    private void mnuRptEmpenhoOActionPerformed(ActionEvent evt) {

    }

    private void itmEmpenhoFichaActionPerformed(ActionEvent evt) {
        imprimirFichaEmpenho("Ficha de empenho");
    }

    private void itmBalanOrcamenAnexoXIIActionPerformed(ActionEvent evt) {
        // For exercises from 2020 on, the newer layout string is passed. Earlier exercises get the
        // older string, which all the MCASP annexes below also use.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A12_MCASP", "18/12/2018");
        }
    }

    private void itmDemonsExercAnexoXII1ActionPerformed(ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_1_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A12_1_MCASP", "18/12/2018");
        }
    }

    private void itmDemonsExercAnexoXII2ActionPerformed(ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A12_2_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A12_2_MCASP", "18/12/2018");
        }
    }

    /**
     * Annex XIII has no year split, so every exercise gets the same layout string.
     */
    private void itmFinanceiroAnexoXIIIActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A13_MCASP", "12/01/2024");
    }

    private void itmPatrimonialAnexoXIVActionPerformed(ActionEvent evt) {
        // This annex switches layouts from 2019, one year earlier than its A14_A and A14_B
        // siblings and the other annexes, which switch at 2020.
        if (Global.exercicio >= 2019) {
            imprimirAnexoI("A14_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoXIVAActionPerformed(ActionEvent evt) {
        // Keep this threshold and string in step with the A14_B handler, which uses the same pair.
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_A_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_A_MCASP", "18/12/2018");
        }
    }

    private void itmVariacoeslAnexoXVActionPerformed(ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A15_MCASP", "06/02/2020");
        } else {
            imprimirAnexoI("A15_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoXIVBActionPerformed(ActionEvent evt) {
        if (Global.exercicio >= 2020) {
            imprimirAnexoI("A14_B_MCASP", "16/11/2023");
        } else {
            imprimirAnexoI("A14_B_MCASP", "18/12/2018");
        }
    }

    private void itmAnexoI1ActionPerformed(ActionEvent evt) {
        // The non-MCASP annexes pass null where the MCASP ones pass a layout string.
        imprimirAnexoI("A1", null);
    }

    private void itmBal_AnexoII_Receita1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_R", null);
    }

    private void itmBal_AnexoII_Despesa1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_D", null);
    }

    private void itmBal_AnexoII_Consolida1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A2_DC", null);
    }

    private void mnuAnexoIV1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A4", null);
    }

    private void itmBal_AnexoIVActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A42", null);
    }

    private void itmAnexoVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A6", null);
    }

    private void itmBal_AnexoVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A7", null);
    }

    private void itmBal_AnexoVIII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A8", null);
    }

    private void itmBal_AnexoIX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A9", null);
    }

    private void itmBal_AnexoX1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A10", null);
    }

    private void itmBal_AnexoXI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A11", null);
    }
    
    private void itmAnexoXVII1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A17", null);
    }

    private void itmAnexoXVI1ActionPerformed(ActionEvent evt) {
        imprimirAnexoI("A16", null);
    }
    
    private void xmlFundada1ActionPerformed(ActionEvent evt){
        // This report is printed directly from its own method, with no dialog.
        RptDividaFundada rpt = new RptDividaFundada();
        rpt.imprimirDoArquivo(acesso);                
    }
    
    private void itmAnexoXXIII1ActionPerformed(ActionEvent evt){
        imprimirAnexoI("A23", null);
    }
        
    private void itm_xmlOrcamentario1ActionPerformed(ActionEvent evt) {
        // The three SYRIRIA balance items share this dialog. Only the selector (6, 2 or 1) and the
        // title tell them apart.
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,6,"BALANÇO ORÇAMENTÁRIO");
        dlg.setVisible(true);
    }
    
    private void itm_xmlFinanceiro1ActionPerformed(ActionEvent evt) {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,2,"BALANÇO FINANCEIRO");
        dlg.setVisible(true);
    }

    private void itm_xmlPatrimonial1ActionPerformed(ActionEvent evt) {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso,1,"BALANÇO PATRIMONIAL");
        dlg.setVisible(true);
    }
}
