package contabil;

import componente.Acesso;
import componente.Util;
import comum.DlgImprimirPrevisao;
import comum.DlgImprimirReserva;
import comum.cadastro.Contrato;
import comum.cadastro.DlgConvenioGeral;
import comum.modelo.FrmPrincipal;
import contabil.adiantamento.Adiantamento;
import contabil.adiantamento.DlgEmissaoAdiantaEtiqueta;
import contabil.adiantamento.DlgEmissaoAdiantamento;
import contabil.empenho.DlgEmissaoSubResto;
import contabil.empenho.DlgRegistroEmpenho;
import contabil.empenho.DlgSubEmpenho;
import contabil.empenho.PesquisarEmpenhoAnulado;
import contabil.empenho.PesquisarEmpenhoExtra;
import contabil.empenho.PesquisarEmpenhoOrcamentario;
import contabil.empenho.PesquisarEmpenhoResto;
import contabil.folha.DlgRemoverImportacaoFolha;
import contabil.liquidacao.DlgLiquidacaoAutomatica;
import contabil.liquidacao.LiquidacaoEstoque;
import contabil.liquidacao.PesquisarLiquidacao;
import contabil.liquidacao.PesquisarLiquidacaoAnulada;
import contabil.menuprincipal.FrmPrincipal_Consulta;
import contabil.pagamento.BaixaOP;
import contabil.pagamento.BaixaTransferencia;
import contabil.pagamento.DlgBoletimPagto;
import contabil.pagamento.DlgConferenciaRecurso;
import contabil.pagamento.DlgImprimirPagtoRecurso;
import contabil.pagamento.DlgPagtoFornecedorExtra;
import contabil.pagamento.PagtoExtraAnula;
import contabil.pagamento.PagtoOrcamentarioAnula;
import contabil.pagamento.PagtoRestoAnula;
import contabil.pagamento.PesquisarOrdemPagto;
import contabil.pagamento.PesquisarPagamento;
import contabil.pagamento.PesquisarPagtoAnulado;
import contabil.pagamento.PesquisarPagtoExtra;
import contabil.pagamento.PesquisarPagtoResto;
import contabil.receita.PesquisarReceitaExtra;
import contabil.receita.PesquisarReceitaOrca;
import contabil.transf.TransferenciaExtra;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import relatorio.RptAberturaExercicio;
import relatorio.RptAberturaExtra;
import relatorio.RptPrevisaoDespesaMensal;
import relatorio.RptPrevisaoReceitaMensal;
import relatorio.educacao.DlgAplicacaoEnsino;
import relatorio.educacao.DlgPublicacaoEnsino;
import relatorio.reo.DlgREO;

/**
 * Main menu frame of the accounting module: each private method opens one query panel, entry
 * panel, dialog or report, handing it the same acesso so every screen works through one access
 * object.
 */
public class FrmPrincipal1 extends FrmPrincipal {
    private Acesso acesso;
    
    /**
     * Orgao, exercicio, footer, user name and unit are read from Global when this method runs, so
     * the dialog receives the values current at that moment, not those present when the frame was
     * built.
     */
    private void imprimirConvenioGeral() {
        DlgConvenioGeral form = new  DlgConvenioGeral(acesso,Global.Orgao.id, Global.exercicio, Global.getRodape(), 
                Global.Usuario.nome, Global.id_unidade );
        form.setVisible(true);
    }
    
    /**
     * Query screens are opened through exibirPanel with a shared callback and a title shown for
     * the panel.
     */
    private void consultarEmpenho() {
        PesquisarEmpenhoOrcamentario pan = new PesquisarEmpenhoOrcamentario( callback, acesso);
        exibirPanel(pan,"Consultar Empenho Orçamentario");
    }
    
    private void consultarEmpenhoAnulado() {
        PesquisarEmpenhoAnulado pan = new PesquisarEmpenhoAnulado(callback, acesso );
        exibirPanel(pan,"Consultar Empenho Orçamentario Anulado");
    }
    
    private void consultarEmpenhoResto() {
        PesquisarEmpenhoResto pan = new PesquisarEmpenhoResto(callback, acesso);
        exibirPanel(pan,"Consultar Empenho de Resto a Pagar");
    
    }

    private void consultarEmpenhoExtra() {
        PesquisarEmpenhoExtra pan = new PesquisarEmpenhoExtra(callback, acesso);
        exibirPanel(pan,"Consultar Empenho Extra-Orçamentario");
    }
    
    private void consultaReceita() {
        PesquisarReceitaOrca pan = new PesquisarReceitaOrca(callback, acesso);
        exibirPanel(pan,"Consultar Receita Orçamentaria");
    }
    
    private void consultaReceitaExtra() {
        PesquisarReceitaExtra pan = new PesquisarReceitaExtra(callback, acesso);
        exibirPanel(pan,"Consultar Receita Orçamentaria Extra");
    }
    
    private void consultaPagto() {
        PesquisarPagamento pan = new PesquisarPagamento(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Orçamentario");
    }
    
    private void consultaPagtoAnulado() {
        PesquisarPagtoAnulado pan = new PesquisarPagtoAnulado(callback, acesso);     
        exibirPanel(pan,"Consultar Anulações de Pagamentos Orçamentario");
    }    
    private void consultaPagtoExtra() {
        PesquisarPagtoExtra pan = new PesquisarPagtoExtra(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Extra-Orçamentario");
    }
    
    private void consultaPagtoResto() {
        PesquisarPagtoResto pan = new PesquisarPagtoResto(callback, acesso);     
        exibirPanel(pan,"Consultar Pagamento Resto a Pagar");
    }
    /**
     * If the PesquisarLiquidacao constructor throws SQLException, the error is logged and
     * exibirPanel still runs with pan as null.
     */
    private void consultaLiquidacao() {
        PesquisarLiquidacao pan=null;
        try {
            pan = new PesquisarLiquidacao(callback, acesso);
        } catch (SQLException ex) {
            // The logger is named after FrmPrincipal_Consulta, not this class, so these entries
            // appear under that category.
            Logger.getLogger(FrmPrincipal_Consulta.class.getName()).log(Level.SEVERE, null, ex);
        }     
        exibirPanel(pan,"Consultar Liquidacao de Empenhos");
    }
    
    private void consultaLiquidacaoAnulada() {
        PesquisarLiquidacaoAnulada pan = new PesquisarLiquidacaoAnulada(callback, acesso);     
        exibirPanel(pan,"Consultar Liquidacao de Empenhos");
    }
    private void consultarOrdem(){
        PesquisarOrdemPagto pan = new PesquisarOrdemPagto(callback, acesso);
        exibirPanel(pan,"Consultar Ordens de Pagamento");
    }
    
    /**
     * Title and the payment and cancellation values are passed straight through; the last argument
     * is always 0 from here.
     */
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula) {
         DlgPagtoFornecedorExtra dlg=new DlgPagtoFornecedorExtra(acesso,titulo,pagto,anula,0);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void imprimirConferenciaRecurso() {
         DlgConferenciaRecurso dlg=new DlgConferenciaRecurso(acesso);
         dlg.setLocationRelativeTo(this);       
         dlg.setVisible(true);
    }

    private void imprimirPagtoRecurso(String titulo, String pagto, String anula) {
         DlgImprimirPagtoRecurso dlg=new DlgImprimirPagtoRecurso(acesso,titulo,pagto,anula);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void cadastroProjeto() {
	      // Year, organ and current month are taken from Global when the menu item is chosen.
	      ProjetoAtividade pan  = new ProjetoAtividade( acesso,callback, Global.exercicio, Global.Orgao.id, Global.Competencia.mes);        
	      exibirPanel(pan,"Pojeto/Atividade/Org.Especiais");
    }

    private void cadastroContrato() {
	      // The contract screen also receives the bidding setting, the user's login and the
	      // homologation-date validation setting from Global.
	      Contrato pan  = new Contrato( acesso,callback, Global.Orgao.id,Global.licitacao,Global.Usuario.login, Global.exercicio, Global.validarDtHomologa);
	      exibirPanel(pan,"Contratos e Aditivos");       
    }

    private void cadastroVariacao() {
	      Variacao pan  = new Variacao( acesso,callback );        
	      exibirPanel(pan,"Variação Patrimonial"); 
    }	  

    private void emissaoSubEmpenhoOrcamentario() {
         // Sub-commitment issue and extra expense issue (emissaoDespesaExtra) take the same
         // argument list: organ, year, login, footer, the administrator setting and a final
         // string.
         DlgSubEmpenho  dlg=new  DlgSubEmpenho(acesso,Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),Global.administrador,"");
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }
       
    private void emissaoDespesaExtra() {
        DlgEmissaoDespesaExtra dlg=new  DlgEmissaoDespesaExtra(acesso,Global.Orgao.id,Global.exercicio,Global.Usuario.login, Global.getRodape(),Global.administrador,"");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

   
    
    private void cadastroTransfereExtra( ){
	      // Panels built with this receive the frame itself, while the others receive callback;
	      // which one a panel needs is set by that panel's constructor.
	      TransferenciaExtra pan = new TransferenciaExtra(this, acesso);
	      exibirPanel(pan, "Transferencia de Saldo Extra Orçamentario");
    }
    
    private void cadastroRetencao() {
	      FichaRetencao pan = new FichaRetencao( acesso,callback);        
	      exibirPanel(pan,"Retenção");
    }
    
    private void exibirReserva() {
        DlgImprimirReserva dlg=new  DlgImprimirReserva(acesso,Global.Orgao.id,Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Revenue forecast and expense fixing (exibirImprimirFixacao) share DlgImprimirPrevisao; only
     * the last argument differs, 1 here and 2 there, with the other arguments the same.
     */
    private void exibirPrevisaoReceita() {
       DlgImprimirPrevisao dlg=new DlgImprimirPrevisao( acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),1);	  
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirImprimirFixacao() {
       DlgImprimirPrevisao dlg=new DlgImprimirPrevisao( acesso,"0",Global.Orgao.id,Global.exercicio,Global.Usuario.login,Global.getRodape(),2);	  
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirDlgEmissaoSubResto() {
        // The mode argument is always 1 from here.
        DlgEmissaoSubResto dlg=new DlgEmissaoSubResto(acesso,1);
        dlg.setVisible(true);
    }

    private void cadastroAdiantamento( ){
           Adiantamento pan = new Adiantamento( acesso,callback);
           exibirPanel(pan,"Adiantamentos");
    }
    
    private void exibirBoletimCaixa() {
       DlgBoletimCaixa dlg=new DlgBoletimCaixa(acesso);
       dlg.setVisible(true);
    }
     
    /**
     * The report number is passed on unchanged, so one dialog serves every caller of this method.
     */
    private void exibirDescendial(int relatorio) {
       DlgDescendial dlg=new DlgDescendial(acesso,relatorio);
       dlg.setVisible(true);
    }
    
    private void exibirEmissaoAdiantamento() {
         // The mode argument is always 1 from here.
         DlgEmissaoAdiantamento dlg=new  DlgEmissaoAdiantamento(acesso,1);
         dlg.setVisible(true);
    }
    
    private void exibirEmissaoAdiantamentoEtiqueta() {
         DlgEmissaoAdiantaEtiqueta  dlg=new  DlgEmissaoAdiantaEtiqueta (acesso);
         dlg.setVisible(true);
    }    
    
    private void exibirImportarReceita() {
	      ImportarReceita pan = new ImportarReceita(this, acesso);
	      exibirPanel(pan,"Importar Receita Orçamentaria");
    }
    
    private void exibirCaixa(){
       DlgPesquisarCaixa dlg=new DlgPesquisarCaixa(acesso);
       dlg.setVisible(true);	      
    }

    private void exibirBaixarOP() {
	      BaixaOP pan = new BaixaOP(this, acesso);
	      exibirPanel(pan,"Baixa Ordem de Pagamento");
    }

    private void exibirTransfRecurso() {
	      BaixaTransferencia pan = new BaixaTransferencia( this,acesso);
	      exibirPanel(pan,"Baixa Transferência de Recursos"); 
    }
    
    private void exibirRetencao() {
         DlgRetencao dlg=new DlgRetencao(acesso);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }
    
    private void exibirRetencaoGrupo() {
         DlgRetencaoGrupo dlg=new DlgRetencaoGrupo(acesso);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
    }

    private void cadastroAnulaPagtoO() {
		 PagtoOrcamentarioAnula pan = new PagtoOrcamentarioAnula( acesso, callback );
		 exibirPanel(pan,"Anulacao de Pagamento Orcamentario");       
    }

    private void exibirContaPagar(){
       DlgContaPagar dlg=new DlgContaPagar(acesso);
       dlg.setLocationRelativeTo(this);	      
       dlg.setVisible(true);	      
    }
 
   private void cadastroAnulaPagtoR() {
		 PagtoRestoAnula pan = new PagtoRestoAnula( acesso, callback );
		 exibirPanel(pan,"Anulação de Pagamento de Resto a Pagar");       
    }

    private void cadastroAnulaPagtoE() {
		 PagtoExtraAnula pan = new PagtoExtraAnula( acesso, callback );
		 exibirPanel(pan,"Anulação de Pagamento de Extra");       
    }
    
    private void exibirVariacao() {
        DlgVariacao dlg=new DlgVariacao(acesso);
        dlg.setLocationRelativeTo(this);	      
        dlg.setVisible(true);	      
    }

    private void exibirDiarioCaixa(){
       DlgDiarioCaixa dlg=new DlgDiarioCaixa(acesso);
       dlg.setLocationRelativeTo(this);	      
       dlg.setVisible(true);	      
    }
    
    private void exibirFluxoRecurso() {
        DlgFluxoRecurso dlg=new DlgFluxoRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirLiquidacaoAutomatica() {
        DlgLiquidacaoAutomatica dlg=new DlgLiquidacaoAutomatica(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirContaCorrente() {
       DlgContaCorrente dlg=new DlgContaCorrente(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);       
    }
    
    private void exibirExportarReceita() {
	      ExportarReceita pan = new ExportarReceita(this,acesso);
	      exibirPanel(pan,"Exportar Receita Orçamentaria");       
    }

    private void exibirExportarDespesa( ){ 
	      ExportarDespesa pan = new ExportarDespesa( this,acesso);
	      exibirPanel(pan,"Exportar Despesa Orçamentaria");       
    }

    private void exibirExportarDespesaSubelemento( ){ 
	      ExportarDespesaSubelemento pan = new ExportarDespesaSubelemento( this,acesso);
	      exibirPanel(pan,"Exportar Despesa Orçamentaria por sub-elemento");       
    }
    
    private void exibirRegistroEmpenho() {
       DlgRegistroEmpenho dlg=new DlgRegistroEmpenho(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    /**
     * Each education table opens the same DlgAplicacaoEnsino with its own code and title. The
     * codes do not follow the title order: 01-A is 1, 01-B is 7, 02-A to 02-D are 2 to 5, the 02-C
     * resource table is 8, 04 is 6 and the summary is 9. Match a title to its code here, not by
     * its place in the menu.
     */
    private void exibirQuadro1a(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,1,"QUADRO 01-A" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }       
  
    private void exibirQuadro1b(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,7,"QUADRO 01-B" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }       
    
    private void exibirQuadro2a(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,2,"QUADRO 02-A" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }    

    private void exibirQuadro2b(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,3,"QUADRO O2-B" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2c(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,4,"QUADRO 02-C" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2c1(){
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,8,"QUADRO 02-C - RECURSO" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro2d() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,5,"QUADRO 02-D" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirQuadro4() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,6,"QUADRO 04" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }
    
    private void exibirResumoPercentual() {
           DlgAplicacaoEnsino dlg=new DlgAplicacaoEnsino(acesso,9,"RESUMO" );
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }   
    
    private void exibirPublicacaoEnsino() {
           DlgPublicacaoEnsino dlg=new DlgPublicacaoEnsino(acesso);
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
    }   
    
    private void exibirBoletimReceita(){
        DlgBoletimReceita dlg=new DlgBoletimReceita(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirRemoverFolhaPagto() {
        DlgRemoverImportacaoFolha dlg=new DlgRemoverImportacaoFolha(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
       
    private void exibirBoletimPagto() {
        DlgBoletimPagto dlg=new DlgBoletimPagto(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);       
    }
    
    private void exibirTransferenciaRecebida() {
        DlgTransferenciaRecebida dlg= new DlgTransferenciaRecebida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);               
    }
    private void exibirConferirContaPagar(){
        ConferirContaPagar pan = new ConferirContaPagar( this, acesso);
        exibirPanel(pan,"Conferencia do Contas a Pagar");        
    }
    
    private void exibirSegundaVia() {
        DlgImprimirSegundaVia dlg= new DlgImprimirSegundaVia(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    /**
     * Expense and revenue control sheets share DlgFichaControle; only the second argument differs,
     * 1 for expense and 3 for revenue.
     */
    private void exibirFichaDespesa() {
        DlgFichaControle dlg=new DlgFichaControle(acesso,1);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirFichaReceita() {
        DlgFichaControle dlg=new DlgFichaControle(acesso,3);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void exibirDespesaMensal() {
       DlgDespesaMensal dlg=new DlgDespesaMensal(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void exibirReceitaMensal() {
       DlgReceitaMensal dlg=new DlgReceitaMensal(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void cadastroFichaVariacao() {
               FichaVariacao pan = new FichaVariacao(acesso,callback);
               exibirPanel(pan,"Fichas de Variação");
    }
    
    private void exibirCredito() {
       DlgCredito dlg=new DlgCredito(acesso);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }
    
    private void imprimirAberturaExtra() {
       // The report is shown right away, with no dialog, on the thread that handles the menu
       // action.
       RptAberturaExtra rpt=new RptAberturaExtra(acesso,true);
       rpt.exibirRelatorio();
    }
    
    /**
     * The annex and title go to DlgREO in reversed order: title first, then annex.
     */
    private void imprimirREOAnexoI(String anexo,String titulo) {
       DlgREO dlg=new DlgREO(acesso,titulo,anexo);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }

    private void exibirRetencaoIRRF() {
       DlgRetencaoIRRF dlg=new DlgRetencaoIRRF(acesso,this);
       dlg.setLocationRelativeTo(this);
       dlg.setVisible(true);
    }

    private void exibirLiquidacaoEstoque() {
       LiquidacaoEstoque pan=new LiquidacaoEstoque(acesso,callback);       
       exibirPanel(pan,"Liquidações pelo Estoque");
    }
 
    /**
     * Each question is asked on its own and either answer is accepted, so all four combinations
     * reach the report; declining a question leaves its flag false.
     */
    private void exibirPrevisaoDespesaMensal() {
      
        boolean inicial=false;
        boolean consolidado=false;
        // This question is always asked first, before the consolidation question.
        if (Util.confirmado("Dejesa imprimir somente a previsão inicial?"))
            inicial=true;
        if (Util.confirmado("Dejesa imprimir consolidado?"))
            consolidado=true;
        
       // The report is built only after both answers are in, because the flags go to its
       // constructor.
       RptPrevisaoDespesaMensal rpt=new RptPrevisaoDespesaMensal(acesso,true,inicial,consolidado);
       rpt.exibirRelatorio();
    }
    
    private void exibirPrevisaoReceitaMensal() {
       RptPrevisaoReceitaMensal rpt=new RptPrevisaoReceitaMensal(acesso,true);
       rpt.exibirRelatorio();
    }
    
    private void imprimirAbertura() {
       RptAberturaExercicio rpt=new RptAberturaExercicio(acesso,true);
       rpt.exibirRelatorio();
    }
    
}
