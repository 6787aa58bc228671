package contabil;
import syriria.FrmExportarSyriria;

import componente.Acesso;
import componente.Callback;
import comum.DlgConciliacaoBanco;
import comum.cadastro.DlgConvenioData;
import comum.cadastro.FixacaoDespesaGeral;
import comum.cadastro.FixacaoDespesaMensal1;
import comum.cadastro.PrevisaoReceitaGeral;
import comum.modelo.FrmPrincipal;

import contabil.abertura.AberturaExercicio;
import contabil.cheque.Cheque;
import contabil.cheque.ChequeLayout;
import contabil.empenho.DlgAberturaRestoPagar;
import contabil.empenho.DlgConsignacoesExtraAberto;
import contabil.empenho.DlgDespesaExtraAberto;
import contabil.empenho.DlgEmissaoEmpenho;
import contabil.empenho.DlgEmissaoFichaEmpenho;
import contabil.empenho.DlgEmpenhoFornecedor;
import contabil.empenho.DlgEmpenhoModalidade;
import contabil.empenho.DlgEmpenhoRecurso;
import contabil.empenho.DlgEmpenhoRestoBanco;
import contabil.empenho.DlgEmpenhoSubelemento;
import contabil.empenho.DlgEmpenhoUnidade;
import contabil.empenho.DlgImprimirDespesaExtra;
import contabil.empenho.DlgImprimirEmpenho;
import contabil.empenho.DlgImprimirEmpenhoRecursoModelo2;
import contabil.empenho.DlgImprimirRestoPagar;
import contabil.empenho.EmpenhoResto;
import contabil.liquidacao.DlgImprimirLiquidacao;
import contabil.liquidacao.DlgLiquidacaoFornecedor;
import contabil.liquidacao.DlgLiquidacaoRecurso;
import contabil.liquidacao.DlgLiquidacaoUnidade;
import contabil.liquidacao.LiquidacaoRestoAnula;
import contabil.pagamento.DlgEmissaoOrdemPagto;
import contabil.pagamento.DlgImprimirPagto;
import contabil.pagamento.DlgPagtoFornecedor;
import contabil.pagamento.OrdemPagto;
import contabil.pagamento.PagtoExtra;
import contabil.pagamento.PagtoResto;
import contabil.transf.TransferenciaBancaria;
import contabil.transf.TransferenciaRecurso;
import eddydata.Processo;
import eddydata.Processos;
import javax.swing.JMenuItem;

import planejamento.CotaMensal;
import relatorio.educacao.syriria.DlgEducacao;
import relatorio.reo.EvolucaoReceita;
import relatorio.saude.DlgSaudeSyriria;
import txt.para.FrmExportarPara;
import txt.sagres.FrmExportarSagres;

/**
 * Main window of the contabil module. Each method opens one screen: panels go through the
 * inherited exibirPanel with a title, and dialogs are built and shown directly. Values from Global
 * are read when the screen opens, so each screen gets the session values current at that moment.
 */
public class FrmPrincipal1 extends FrmPrincipal {

    private Acesso acesso;
    /**
     * Tracks the export windows whose processing is running. An export adds itself when its
     * process starts and removes itself when it finishes.
     */
    private Processos processos;
    /**
     * This menu item is disabled while an Syriria export window is open and re-enabled when that
     * window closes.
     */
    private JMenuItem itmTCESP;

    private void exibirDlgConvenioData() {
        DlgConvenioData form = new DlgConvenioData(acesso, Global.Orgao.id,
                Global.exercicio, Global.getRodape(), 
                Global.Usuario.nome, Global.id_unidade);
        form.setVisible(true);
    }

    /**
     * Written fully qualified because eddydata.Processo is imported under the same simple name.
     * Importing this one as well would make the plain name ambiguous.
     */
    private void cadastroProcesso() {
        comum.licitacao.Processo form = new comum.licitacao.Processo(acesso, callback, Global.Usuario.login,
                "CONTABIL", Global.administrador, Global.Orgao.id,
                Global.exercicio, null, Global.validarDtHomologa,
                Global.estimativaPorUnitario);
        exibirPanel(form, "Processo");
    }

    private void cadastroCredito() {
        Credito pan = new Credito(acesso, callback);
        exibirPanel(pan, "Lançamento de Creditos Adicionais");
    }
    
    /**
     * Opens the Syriria export and links it to the menu item and to processos. The menu item is
     * disabled before the window opens, so only one Syriria window can be opened from it until the
     * close callback turns it back on. If that callback were dropped, the item would stay disabled
     * for the rest of the session.
     */
    private void exibirDlgSyriria() {
        itmTCESP.setEnabled(false);

        FrmExportarSyriria syriria = new FrmExportarSyriria(acesso);
        syriria.setVisible(true);
        
        // The variable c is reassigned for each of the three callbacks. Each setter has already
        // been given its own instance, so reassigning c does not affect callbacks that are already
        // registered.
        Callback c = new Callback() {
            @Override
            public void acao() {
                itmTCESP.setEnabled(true);
            }
        };
        syriria.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                // The anonymous class captures syriria, so syriria must stay effectively final.
                // Assigning it again anywhere in the method would stop this from compiling.
                processos.addProcesso(syriria);
            }
        };
        syriria.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                // Removes the same instance that was added when the process started. Add and
                // remove must refer to one object, or the window stays listed in processos.
                processos.removeProcesso(syriria);
            }
        };
        syriria.setCallbackAoFinalizarProcesso(c);
    }

    /**
     * Same wiring as the Syriria export, except that nothing is disabled. Several Sagres windows
     * can be open at once, and each one registers and removes itself in processos on its own.
     */
    private void exibirDlgSagres() {
        FrmExportarSagres sagres = new FrmExportarSagres(acesso);
        sagres.setVisible(true);
        
        // The close callback has an empty body, so closing the window changes nothing here.
        // Registration in processos depends only on the start and finish callbacks.
        Callback c = new Callback() {
            @Override
            public void acao() {
                // Fazer algo ao fechar a janela.
            }
        };
        sagres.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(sagres);
            }
        };
        sagres.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(sagres);
            }
        };
        sagres.setCallbackAoFinalizarProcesso(c);
    }
    
    /**
     * Same pattern as exibirDlgSagres, applied to FrmExportarPara. The local variable is named
     * sagres here too, and it must stay effectively final because the callbacks capture it.
     */
    private void exibirDlgTCE_PA() {
        FrmExportarPara sagres = new FrmExportarPara(acesso);
        sagres.setVisible(true);
        
        Callback c = new Callback() {
            @Override
            public void acao() {
                // Fazer algo ao fechar a janela.
            }
        };
        sagres.setCallbackAoFechar(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.addProcesso(sagres);
            }
        };
        sagres.setCallbackAoIniciarProcesso(c);
        
        c = new Callback() {
            @Override
            public void acao() {
                processos.removeProcesso(sagres);
            }
        };
        sagres.setCallbackAoFinalizarProcesso(c);
    }
    

    private void exibirRazao() {
        // Unlike the other dialogs here, this one receives this window as a constructor argument
        // as well as being centred on it.
        DlgRazao dlg = new DlgRazao(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirDiario() {
        DlgDiario dlg = new DlgDiario(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroAbreExercicio() {
        AberturaExercicio pan = new AberturaExercicio(this, acesso);
        exibirPanel(pan, "Abertura de Exercício");
    }

    private void cadastroPrevisaoInicialReceitaGeral() {
        PrevisaoReceitaGeral pan = new PrevisaoReceitaGeral(callback, acesso,
                Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    private void cadastroEvolucaoReceita() {
        EvolucaoReceita pan = new EvolucaoReceita(this, acesso);
        exibirPanel(pan, "Evolucao da Receita");
    }

    private void cadastroPrevisaoInicialReceitaMensal() {
        PrevisaoReceitaMensal pan = new PrevisaoReceitaMensal(this, acesso);
        exibirPanel(pan, "Previsão inicial da receita orçamentária");
    }

    private void cadastroFixacaoDespesaGeral() {
        FixacaoDespesaGeral pan = new FixacaoDespesaGeral(callback, acesso,
                Global.exercicio, Global.Orgao.id);
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    private void cadastroFixacaoDespesaMensal() {
        FixacaoDespesaMensal1 pan = new FixacaoDespesaMensal1(this,
                acesso, Global.administrador, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape());
        exibirPanel(pan, "Fixação inicial da despesa orçamentária");
    }

    private void cadastroReceber(final char tipo, char prev) {
        PrevisaoReceber pan = new PrevisaoReceber(this, acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Receber");
    }

    private void cadastroConceder(final char tipo, char prev) {
        PrevisaoConceder pan = new PrevisaoConceder(this, acesso);
        exibirPanel(pan, "Previsão de Transferencia Fianceira a Conceder");
    }

    private void cadastroChequeLayout() {
        ChequeLayout pan = new ChequeLayout(acesso, callback);
        exibirPanel(pan, "Layouts de cheques");
    }

    private void cadastroCheque() {
        Cheque pan = new Cheque(acesso, callback);
        exibirPanel(pan, "Pagamentos por cheque");
    }

    private void cadastroPagtoExtra() {
        PagtoExtra pan = new PagtoExtra(acesso, callback);
        exibirPanel(pan, "Pagamentos Extra-Orçamentario");
    }

    private void cadastroTransfereBanco() {
        TransferenciaSaldoBanco pan = new TransferenciaSaldoBanco(this, acesso);
        exibirPanel(pan, "Transferencia de Saldo Bancario");
    }

    private void cadastroOrdemPagto() {
        OrdemPagto pan = new OrdemPagto(acesso, callback);
        exibirPanel(pan, "Ordem de Pagamento");
    }

    private void cadastroCotaMensal() {
        CotaMensal pan = new CotaMensal(callback, acesso);
        exibirPanel(pan, "Cota Mensal");
    }

    private void cadastroTransfBancaria() {
        TransferenciaBancaria pan = new TransferenciaBancaria(acesso, callback);
        exibirPanel(pan, "Transferência Bancária");
    }

    private void cadastroTransfRecurso() {
        TransferenciaRecurso pan = new TransferenciaRecurso(acesso, callback);
        exibirPanel(pan, "Transferência Recurso");
    }

    private void cadastroMovimentoBanco() {
        MovimentoBancario pan = new MovimentoBancario(acesso, callback);
        exibirPanel(pan, "Movimento Bancário");
    }

    private void cadastroMovimentoCaixa() {
        MovimentoCaixa pan = new MovimentoCaixa(acesso, callback);
        exibirPanel(pan, "Movimento Caixa");
    }


    /**
     * aberto is a boxed Boolean and is passed to the dialog unchanged, so a null value also
     * reaches the dialog.
     */
    private void imprimirRecursoRestosBanco(String titulo, String empenho, String anula, Boolean aberto) {
        DlgEmpenhoRestoBanco dlg = new DlgEmpenhoRestoBanco(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenho(String titulo, String empenho, String anula) {
        DlgImprimirEmpenho dlg = new DlgImprimirEmpenho(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDespesaExtra(String titulo, String empenho, String anula) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDespesaExtraAberto(String titulo, String empenho, String anula) {
        DlgDespesaExtraAberto dlg = new DlgDespesaExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirRestoPagar(String titulo, String empenho) {
        DlgImprimirRestoPagar dlg = new DlgImprimirRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void RestoPagar_Inicial(String titulo, String empenho) {
        DlgAberturaRestoPagar dlg = new DlgAberturaRestoPagar(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoFornecedor(String titulo, String empenho, String anula) {
        DlgEmpenhoFornecedor dlg = new DlgEmpenhoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoModalidade(String titulo, String empenho, String anula) {
        DlgEmpenhoModalidade dlg = new DlgEmpenhoModalidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroEmpenhoResto() {
        EmpenhoResto pan = new EmpenhoResto(acesso, callback, this);
        exibirPanel(pan, "Restos a pagar");
    }

    private void imprimirEmpenhoUnidade(String titulo, String empenho, String anula) {
        DlgEmpenhoUnidade dlg = new DlgEmpenhoUnidade(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoRecurso(String titulo, String empenho, String anula, Boolean aberto) {
        DlgEmpenhoRecurso dlg = new DlgEmpenhoRecurso(acesso, titulo, empenho, anula, aberto);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEmpenhoSubelemento(String titulo, String empenho, String anula) {
        DlgEmpenhoSubelemento dlg = new DlgEmpenhoSubelemento(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLiquidacao(String titulo, String empenho, String anula) {
        DlgImprimirLiquidacao dlg = new DlgImprimirLiquidacao(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * This dialog and the other one opened without setLocationRelativeTo keep whatever position
     * the dialog sets for itself. They are not centred on this window.
     */
    private void imprimirLiquidacaoPorRecurso() {
        // The title and the "LEO" code are fixed here. Every call opens the same listing.
        DlgImprimirEmpenhoRecursoModelo2 dlg = new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", "LEO");
        dlg.setVisible(true);

    }

    /**
     * Builds the same title as imprimirLiquidacaoPorRecurso, but with a different dialog that
     * takes two type codes from the caller.
     */
    private void imprimirLiquidacaoPorRecursoAberto(String tipo1, String tipo2){
        DlgLiquidacaoRecurso dlg = new DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", tipo1, tipo2);
        dlg.setVisible(true);

    }

    private void imprimirLiquidaFornecedor(String titulo, String empenho, String anula) {
        DlgLiquidacaoFornecedor dlg = new DlgLiquidacaoFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLiquidaUnidade(String titulo, String empenho) {
        DlgLiquidacaoUnidade dlg = new DlgLiquidacaoUnidade(acesso, titulo, empenho);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirExtraFornecedor(String titulo, String empenho, String anula) {
        DlgExtraFornecedor dlg = new DlgExtraFornecedor(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirConsignacoesExtraAberto(String titulo, String empenho, String anula) {
        DlgConsignacoesExtraAberto dlg = new DlgConsignacoesExtraAberto(acesso, titulo, empenho, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroLiquidacaoRestoAnula() {
        LiquidacaoRestoAnula pan = new LiquidacaoRestoAnula(acesso, callback);
        exibirPanel(pan, "Anulação de Liquidação de Restos a Pagar");
    }


    private void imprimirContaBancaria() {
        DlgContaBancaria dlg = new DlgContaBancaria(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBoletimBanco() {
        // "SP" is a fixed argument, so this entry point always opens the bank bulletin with that
        // value.
        DlgBoletimBanco dlg = new DlgBoletimBanco(acesso, "SP");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBoletimBancoPorRecurso() {
        DlgBoletimBancoPorRecurso dlg = new DlgBoletimBancoPorRecurso(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void imprimirConciliacaoBanco() {
        // The dialog is given this window's owner rather than this window, but it is still centred
        // on this window below.
        DlgConciliacaoBanco dlg = new DlgConciliacaoBanco(acesso, this.getOwner(), 
                                                          Global.Orgao.id, 
                                                          Global.exercicio, 
                                                          Global.entidade, 
                                                          Global.getRodape(), 
                                                          Global.Usuario.nome);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    private void imprimirEducacaoSyriria(String tipo, String data) {
        DlgEducacao dlg = new DlgEducacao(acesso, tipo, data);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaudeSyriria(String tipo) {
        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancete(String titulo, String tipo) {
        DlgBalancete dlg = new DlgBalancete(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDividaAtiva(String titulo, String tipo) {
        DlgDividaAtiva dlg = new DlgDividaAtiva(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancetePeriodo(String titulo, String tipo) {
        DlgBalancetePeriodo dlg = new DlgBalancetePeriodo(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalanceteAcao(String titulo, String tipo) {
        DlgBalanceteAcao dlg = new DlgBalanceteAcao(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalanceteTrimestral(String titulo, String tipo) {
        DlgBalanceteTrimestral dlg = new DlgBalanceteTrimestral(acesso, titulo, tipo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void cadastroPagtoResto() {
        PagtoResto pan = new PagtoResto(acesso, callback);
        exibirPanel(pan, "Pagamento de Resto");
    }

    private void imprimirAnexoII() {
        DlgImprimirAnexoII dlg = new DlgImprimirAnexoII(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login,
                Global.getRodape(), Global.administrador, "");
        // The size must be set before setLocationRelativeTo. Centring uses the dialog's current
        // size, so resizing afterwards would leave the dialog off-centre.
        dlg.setSize(345, 215);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirAnexoIIDespesa() {
        DlgAnexoII dlg = new DlgAnexoII(acesso, "DESPESA");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Fixed arguments "" and "EMO" are passed together with the session values. The dialog is
     * shown without being positioned relative to this window.
     */
    private void emissaoEmpenhoOrcamentario() {
        DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape(),
                Global.administrador, "", "EMO");
        dlg.setVisible(true);
    }

    private void emissaoOrdemPagamento() {
        DlgEmissaoOrdemPagto dlg = new DlgEmissaoOrdemPagto(acesso, Global.Orgao.id,
                Global.exercicio, Global.Usuario.login, Global.getRodape(),
                Global.administrador, "");
        dlg.setVisible(true);
    }

    private void imprimirFichaEmpenho(String titulo) {
        DlgEmissaoFichaEmpenho dlg = new DlgEmissaoFichaEmpenho(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Overload without a layout date. The one below passes data_layout to the DlgAnexo constructor
     * that accepts it.
     */
    private void imprimirAnexoI(String anexo) {
        DlgAnexo dlg = new DlgAnexo(acesso, anexo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirAnexoI(String anexo, String data_layout) {
        DlgAnexo dlg = new DlgAnexo(acesso, anexo, data_layout);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }


    /**
     * pagto and anula are forwarded unchanged, just as empenho and anula are in the empenho
     * listings.
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirPagtoFornecedor(String titulo, String pagto, String anula) {
        DlgPagtoFornecedor dlg = new DlgPagtoFornecedor(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }


}
