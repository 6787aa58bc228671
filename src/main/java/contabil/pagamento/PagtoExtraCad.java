/*
 * Swing form that records and edits extra-budget payments in CONTABIL_PAGAMENTO, keyed by
 * ID_PAGTO, through the save steps of its ModeloCadastro base. Typing a commitment number, and a
 * sub number when the commitment is split, runs selecionarEmpenho: it loads the commitment, stores
 * its ids in fields and fills value, retention, net value and history, while the side menu shows
 * account balance, amount paid and ficha data. salvar validates the form, antesInserir and
 * antesAlterar recheck the account balance and reload the commitment, and camposExtrasInserir
 * draws the new id. aposInserir then hands a LanctoEscriturar built from the form to
 * Contabilizacao. Global supplies the exercise, organ, competence and flags that steer these
 * checks, and the optional callback runs when the form closes.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 *
 * Classe que lida com o cadastro de pagamentos extraorçamentários
 */
public class PagtoExtraCad extends ModeloCadastro {

    /**
     * Database access used by every query and update here; also passed to the base form and to
     * DlgParcelarPagamento.
     */
    private Acesso acesso;
    /**
     * Key values of the record being edited, null in insertion mode. chave_valor[0] is
     * concatenated as the ID_PAGTO in atualizarBanco, preencherEmpenho and antesAlterar, so those
     * paths need an existing record.
     */
    private String[] chave_valor;
    /**
     * Set true by F3 and Salvar & Novo, false by Salvar & Fechar, each time before aplicar runs.
     */
    private boolean _novoRegistro;
    private Callback callback;
    /**
     * Guard raised while code changes the account combo. While it is set, txtContaActionPerformed
     * takes its clearing branch instead of reading the selection, and the caller refreshes once
     * afterwards.
     */
    private boolean mudando_valor = false;
    /**
     * True until the constructor has filled the form. While it is true, selecionarFicha returns at
     * once, so ficha lookups triggered during setup do nothing.
     */
    private boolean iniciando = true;
    private Container containerMenu;
    /**
     * Side panel whose txtConta, txtLiquidado and txtPagto fields show the account balance and the
     * paid totals.
     */
    private PagtoOrcamentarioCadMnu menu;
    /**
     * Extra ficha id found by selecionarFicha. getId_regplano uses it, and it is sent in the
     * bookkeeping entry.
     */
    private int id_ficha;
    /**
     * Whether the typed commitment has sub-commitments, as decided by isSubEmpenho. It decides
     * whether the sub number field is shown and asked for.
     */
    private boolean subempenho;
    /**
     * Register id of the commitment loaded by selecionarEmpenho. Most queries below filter by it,
     * so a commitment must be loaded before salvar, isPago or aposInserir run.
     */
    private int id_regempenho;
    /**
     * Payment id drawn from GEN_PAGAMENTO in camposExtrasInserir and reused as the entry id in
     * aposInserir.
     */
    private int id_pagto;
    private int id_fornecedor;
    /**
     * Bank-side history text built by selecionarEmpenho in insertion mode and passed on in the
     * bookkeeping entry.
     */
    private String historico_banco;
    /**
     * Account id of a stored record, captured when it is loaded. atualizarBanco rewrites bank
     * movements only when the account code differs from it.
     */
    private int banco_anterior;    
    /**
     * TRANSFERE value from the commitment's extra ficha, sent as the entry tag.
     */
    private String transfere_disponibilidade;
    /**
     * TIPO_DESPESA of the loaded commitment, with SER mapped to EMR and SEO to EMO.
     * getSaldoRecurso receives it, and the focus handlers offer instalments only when it is EME.
     */
    String tipoDespesa = "";
    /**
     * Date of the last insert, recorded in antesInserir. novoRegistro restores it so consecutive
     * entries keep the same date.
     */
    private String ultima_data;
    
    /**
     * F3 does the same as Salvar & Novo. On success the form is reset for another payment; on
     * failure an error is shown only when the base reports a message.
     */
    protected void eventoF3() {
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
           Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Attaches the side menu panel to the given container and shows it. With null, the null is
     * stored and the menu stays detached.
     */
    public void setMenuContainer(Container container) {
        containerMenu = container;
        if (container != null) {
            containerMenu.add(menu);
            menu.setVisible(true);
        }
    }

    /**
     * Builds the form over CONTABIL_PAGAMENTO keyed by ID_PAGTO. A null chave_valor means
     * insertion: fields are cleared, the sub number is set to 0 and hidden, and the date is preset
     * to the latest payment date. Otherwise the stored values are loaded, the commitment is
     * refilled and the number fields are locked.
     */
    public PagtoExtraCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_PAGAMENTO", new String[]{"ID_PAGTO"}, chave_valor);        
        this.acesso = acesso;        
        this.chave_valor = chave_valor;                
        initComponents();        
        setRoot(pnlCorpo);        
        // Created before preencherCombos. Adding the first item to an empty JComboBox selects it
        // and fires an action event, and txtContaActionPerformed then writes to menu.txtConta.
        menu = new PagtoOrcamentarioCadMnu();        
        // For one specific entity, with any organ other than the id compared here, the value, net
        // and retention fields become editable and focusable instead of being filled only from the
        // commitment.
        if (Global.entidade.equals("PREFEITURA MUNICIPAL DE SÃO JOSÉ" +
                                   " DO RIO PARDO") && !Global.Orgao.id.equals("020000"))
        {
            txtValor.setEditable(true);
            txtLiquido.setEditable(true);
            txtValor.setFocusable(true);
            txtLiquido.setFocusable(true);
            txtRetencao.setEditable(true);
            txtRetencao.setFocusable(true);
        }
        preencherCombos();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            txtSub.setText("0");
            // getUltimaData queries the latest payment date. iniciando is cleared only after the
            // fields are set.
            txtData.setText(getUltimaData());
            iniciando = false;
            txtSub.setVisible(false);
            labSub.setVisible(false); 
        } else {  
            // The guard stops combo events raised while stored values are filled from reading the
            // account. The explicit call afterwards syncs txtCodConta and the menu balance once.
            mudando_valor = true;
            inserirValoresCampos();
            mudando_valor = false;
            txtContaActionPerformed(null);                        
            // iniciando must be false before preencherEmpenho, so that selecionarFicha inside
            // selecionarEmpenho fills the ficha label.
            iniciando = false;            
            preencherEmpenho();            
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setEditable(false);
            txtSub.setFocusable(false);
            // Remembers the stored account so that aposAlterar can tell whether the user switched
            // accounts.
            banco_anterior = Util.extrairInteiro(txtCodConta.getText());
        }
        
        // O enter deve fazer função de tab tb
        HashSet conj = new HashSet(pnlCorpo.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        // Enter is added to a copy of the existing forward keys, so Tab keeps working as well.
        conj.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));        
        pnlCorpo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);                

    }

    /**
     * Opens in insertion mode for a known commitment register and sets the close callback. The
     * commitment's ID_EMPENHO goes to the number field, NUMERO to the sub field and DATA to the
     * payment date. selecionarEmpenho(2) then loads the rest without the resource balance check.
     * With no matching row the form stays empty.
     */
    public PagtoExtraCad(Acesso acesso, int id_regempenho, String tipo_despesa, Callback callback) {
        this(acesso, (String[]) null);
        setCallback(callback);
        String sql = "select ID_EMPENHO, NUMERO, ID_EXERCICIO, DATA from CONTABIL_EMPENHO where id_regempenho = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtNumero.setText(qry.getString(1));
            txtSub.setText(qry.getString(2));
            txtData.setText(Util.parseSqlToBrDate(qry.getDate(4)));
            selecionarEmpenho(2);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Hides the bottom panel, so the save, save-and-new and cancel buttons are not shown.
     */
    public void somenteConsulta() {
        pnlBaixo.setVisible(false);
    }

    /**
     * Runs after an update. When the account code is filled and differs from banco_anterior, the
     * payment's PGE bank movements (ID_LANCTO equal to this ID_PAGTO) are moved to the new account
     * and document. A failed update is only reported.
     */
    private void atualizarBanco() {
        if (txtCodConta.getText().length() > 0 && banco_anterior != Util.extrairInteiro(txtCodConta.getText())) {
            String sql = "update CONTABIL_MOVIMENTO_BANCO set DOCUMENTO = " + Util.quotarStr(txtDocumento.getText()) +
                         ",ID_CONTA = " + Util.extrairInteiro(txtCodConta.getText()) + 
                         " where TIPO = 'PGE' and ID_LANCTO = " + chave_valor[0];
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao atualizar movimento de banco. " +
                        "Favor verificar o movimento bancário.", acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Edit mode: finds the commitment number and sub number of the stored payment by joining on
     * ID_REGEMPENHO, then loads the commitment. The first row is read directly, so the payment
     * must exist.
     */
    private void preencherEmpenho() {
        String sql = "SELECT E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n" +
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                     "WHERE ID_PAGTO = " + chave_valor[0];
        Vector v = acesso.getMatrizPura(sql);
        Object[] l = (Object[]) v.get(0);
        txtNumero.setText(Util.extrairStr(l[0]));
        txtSub.setText(Util.extrairStr(l[1]));
        selecionarEmpenho(2);
    }

    /**
     * Resets the form for the next entry after a successful save. It clears the key, the fields,
     * the ficha labels and the menu values, unlocks the number fields, and restores the last saved
     * date.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        selecionarFicha("");
        exibirSubempenho(false);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setEditable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtHistorico.setText("");
        txtNumero.requestFocus();
        txtData.setText(ultima_data);
    }

    /**
     * True when the payments already recorded for the current commitment register sum to anything
     * other than zero.
     */
    private boolean isPago() {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " +
                id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]) != 0;
    }

    /**
     * Checks the typed payment date in this order. It must parse, the commitment must be found, it
     * may not precede both the commitment date and the due date, its month and year must equal the
     * current competence, and it may not be later than now. Each failure shows its own warning and
     * returns false.
     */
    private boolean isDataValida() {
        Date dtAgora = new Date();
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        String sql = "SELECT E.DATA, E.VENCIMENTO\n" +
                     "FROM CONTABIL_EMPENHO E\n" +
                     "WHERE  \n" +
                     " E.ID_REGEMPENHO = " + id_regempenho;

        Vector v = acesso.getMatrizPura(sql);
        try {
            Object[] l = (Object[]) v.get(0);
            Date data_empenho = Util.extrairDate(l[0]);
            Date data_vencimento = Util.extrairDate(l[1]);
            // The date is rejected only when it is earlier than both dates. With the commitment on
            // the 10th and the due date on the 20th of the same month, a payment on the 5th fails
            // and one on the 15th passes this test.
            if ((data_empenho.getTime() > data.getTime()) && (data_vencimento.getTime() > data.getTime())) {
                JOptionPane.showMessageDialog(null, "Data do pagamento inferior a data do empenho ou vencimento!\n" +
                        "Digite outra data.", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch(Exception ex){
            Util.mensagemAlerta("Empenho não Encontrado!");
            return false;
        }
        // Month and year are compared with the competence separately, so each mismatch gets its
        // own message.
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (data.getTime() > dtAgora.getTime()) {
            JOptionPane.showMessageDialog(null, "A data de pagamento não pode ser maior que a data de hoje! ",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Validates the form before saving. The budget-payment check runs first and only sets the
     * result. The else-if chain then stops at the first failing rule, so the user sees one warning
     * at a time. The value and account-balance rules apply only to insertions. When the account
     * lacks funds the result is Global.pagarSemSaldo, so the save goes on only when that flag
     * allows it.
     */
    @Override
    public boolean salvar() {
        boolean out = true;
        boolean isNumero = false;
        
        if(!possuiPagamentoOrcamentario()){
            Util.mensagemErro("Não foi localizado nenhum pagamento orçamentário "
                    + "para este pagamento extra até esta data!");
            out = false;
        }
        
        // isNumero marks documents whose first character is a digit. For the inSystem partner such
        // documents must be whole integers: "1234" passes and "12A4" fails.
        if (!txtDocumento.getText().equals("") && Util.isInteger(txtDocumento.getText()
                .substring(0, 1)))
        {
            isNumero = true;
        }

        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o n± do empenho!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtDocumento.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar o documento!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtRecurso.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma fonte de recurso!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isDataValida()) {
            out = false;
        } else if (!Util.isDate(txtData.getText())) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isCaixaAberto()) {
            out = false;
        } else if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma conta bancária!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isInsercao() && 
                   Util.parseBrStrToDouble(txtValor.getText()) <= 0.0) 
        {
            JOptionPane.showMessageDialog(this, "O valor do pagamento deve ser maior que zero!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isInsercao() && 
                   getVlContaDisponivel(Integer.parseInt(((CampoValor)txtConta.getSelectedItem()).getId())) < Util.parseBrStrToDouble(txtLiquido.getText()))
        {
            JOptionPane.showMessageDialog(this, "Não há saldo na conta para efetuar pagamento!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = Global.pagarSemSaldo;
        } else if (txtSub.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um sub-empenho!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isNumero && Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem &&
                   !Util.isInteger(txtDocumento.getText().trim())) 
        {
            JOptionPane.showMessageDialog(this, 
                    "Todo documento começado com números é considerado um número de cheque \n"
                    + "e não pode conter lebras ou simbolos!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;
    }
    
     /**
      * Returns the resource id of the commitment's extra ficha, matched on extra id, organ,
      * exercise and ficha type. When there is no row it returns a fixed default string.
      */
     private String getRecursoEmpenho() {
        String sql = "SELECT FH.ID_RECURSO FROM CONTABIL_EMPENHO E \n" +
                     "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA \n" +
                     "WHERE E.ID_REGEMPENHO = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        String id_recurso_empenho = "000000000";
        if (qry.next()) {
            id_recurso_empenho = qry.getString(1);
        }
        return id_recurso_empenho;
    }

    /**
     * Sums the net value of every payment of the current commitment register. selecionarEmpenho
     * shows the result in the menu as the amount paid.
     */
    private double getVlPago() {
        String sql = "SELECT SUM(VL_LIQUIDO) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " +
                id_regempenho;

        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
    }

    /**
     * Looks up an E-type extra ficha of the current exercise and organ by id, setting the ficha
     * label and id_ficha. An empty or unknown id instead clears the ficha and supplier labels and
     * the three menu fields. The id is concatenated into the SQL, so callers pass a numeric id.
     */
    private void selecionarFicha(String ficha) {
        if (iniciando) {
            return;
        }
        boolean limpar = (ficha == null || ficha.length() == 0);
        if (!limpar) {
            String sql = "SELECT F.NOME, T.NOME, F.ID_EXTRA\n" +
                         "FROM CONTABIL_FICHA_EXTRA F\n" +
                         "INNER JOIN CONTABIL_TITULO_EXTRA T ON T.ID_TITULO = F.ID_TITULO\n" +
                         "WHERE F.TIPO_FICHA = 'E' AND F.ID_EXTRA = " + ficha + " AND F.ID_EXERCICIO = " +
                         Global.exercicio + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            Vector matriz = acesso.getMatrizPura(sql);
            if (matriz.size() != 0) {
                Object[] lin = (Object[]) matriz.get(0);
                labFicha.setText(lin[0].toString());
                id_ficha = Util.extrairInteiro(lin[2]);
            } else {
                limpar = true;
            }
        }
        if (limpar) {
            labFicha.setText("");
            labFornecedor.setText("");
            menu.txtConta.setText("");
            menu.txtLiquidado.setText("");
            menu.txtPagto.setText("");
        }
    }

    /**
     * Fills the account combo with the organ's active accounts in id order. Each item shows the
     * id, bank name, account name and number, and carries the account id as its value, which
     * txtCodConta and the balance lookup use.
     */
    private void preencherConta() {
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO " +
                " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ATIVO = 'S' ORDER BY C.ID_CONTA";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], lin[0].toString()));
        }
    }

    /**
     * Fills the resource combo with resources of NIVEL 1 or higher. Each item carries the resource
     * id so that selecionaRecurso can match it.
     */
    private void preencherRecurso() {
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtRecurso.addItem(new CampoValor(lin[0] + " - " + lin[1], lin[0].toString()));
        }
    }

    private void preencherCombos() {
        preencherConta();
        preencherRecurso();
    }

    /**
     * Runs before an insert and, through antesAlterar, before an update. Unless
     * Global.pagarSemSaldo is set, an account with a balance of zero or less stops here: on
     * insertion by throwing RuntimeException, on update by returning early, which also skips the
     * reload below. Otherwise the commitment is reloaded without the resource check and the date
     * is kept for the next entry.
     */
    public void antesInserir() {
        if (!Global.pagarSemSaldo) {            
            double saldo = getVlContaDisponivel(Util.extrairInteiro(txtCodConta.getText()));
            if (saldo <= 0) {
                Util.mensagemErro("Conta não possui saldo");
                if (isInsercao()) {
                    throw new RuntimeException("Operação não será salva.");
                }
                return;
            }
        }
        // Option 1 reloads id_regempenho, id_fornecedor and the other commitment fields from the
        // current number and sub number, so the insert uses values that match the form.
        selecionarEmpenho(1);
        ultima_data = txtData.getText();
    }

    /**
     * Returns ID_REGPLANO of the extra ficha in id_ficha for this organ and exercise, or -1 when
     * none is found. Query errors are rethrown unchecked.
     */
    private int getId_regplano() {
        String sql = "SELECT FR.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FR\n" +
                     "WHERE FR.TIPO_FICHA = 'E' AND FR.ID_EXTRA = " + id_ficha + " AND FR.ID_ORGAO = " +
                     Util.quotarStr(Global.Orgao.id) + " AND FR.ID_EXERCICIO = " + Global.exercicio;
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            return id_regplano;
        } catch (Exception err) {
            throw new RuntimeException(err);
        }

    }

    /**
     * Builds the bookkeeping entry, with type and event PGE, from the form and from fields filled
     * earlier. id_pagto comes from camposExtrasInserir, id_ficha from selecionarFicha, and the
     * commitment, supplier, bank history and transfer tag from selecionarEmpenho. Failures are
     * printed and shown to the user but not rethrown.
     */
    @Override
    public void aposInserir() {
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.data = txtData.getText();
        lancto.id_exercicio = Global.exercicio;
        lancto.id_ficha = id_ficha;
        lancto.id_lancto = id_pagto;
        lancto.id_orgao = Global.Orgao.id;
        lancto.tipo_evento = "PGE";
        lancto.evento = "PGE";
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
        lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
        lancto.documento = txtDocumento.getText();
        lancto.historico = txtHistorico.getText();
        lancto.historico_banco = historico_banco;
        // txtCodConta holds the account id copied from the combo, and parseInt needs it to be
        // numeric.
        lancto.id_conta = Integer.parseInt(txtCodConta.getText());
        lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
        lancto.id_regplano = getId_regplano();
        lancto.id_regempenho = id_regempenho;
        lancto.id_fornecedor = id_fornecedor;
        lancto.tag = transfere_disponibilidade;

        try {
            Contabilizacao.escriturarPagto_inserir(acesso, lancto);
            // When there is a retention, the cash record for the payment date is also recalculated
            // with the REE event.
            if (lancto.vl_retencao > 0) {
                Contabilizacao.atualizarCaixa(acesso, lancto.data, "REE", Global.Orgao.id, Global.exercicio);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.erro("Falha no processamento do movimento bancário.", e.getMessage());
        }
    }

    /**
     * Applies the same balance check and commitment reload as an insert. It then sets the date of
     * bank movements whose ID_LANCTO equals this payment's id to the typed date. The subquery
     * yields that id only when the payment row exists; otherwise no row matches.
     */
    public void antesAlterar() {
        antesInserir();
        String sql = "UPDATE CONTABIL_MOVIMENTO_BANCO M\n" +
                     "SET M.DATA = " + Util.parseSqlDate(txtData.getText()) + "\n" +
                     "WHERE M.ID_LANCTO = (SELECT P.ID_PAGTO FROM CONTABIL_PAGAMENTO P WHERE P.ID_PAGTO = " + chave_valor[0] + ")";
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao atualizar a data do movimento bancario", "Falha");
        }
    }

    /**
     * True when CONTABIL_CAIXA has a row for the exercise, organ and typed date. If none exists,
     * the user may open one through Global.cadastrarCaixa. The method then calls itself to check
     * again, so the question repeats until a row exists or the user answers No.
     */
    private boolean isCaixaAberto() {
        String cond = "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " AND DATA = " + Util.parseSqlDate(txtData.getText());

        int qtde = acesso.nItens("CONTABIL_CAIXA", cond);
        if (qtde == 0) {
            String[] opcoes = new String[]{"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                Global.cadastrarCaixa(acesso, txtData.getText());
                return isCaixaAberto();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void aposAlterar() {
        atualizarBanco();
    }

    /**
     * Supplies insert columns that are not tied to form fields: exercise, organ, a new id from the
     * GEN_PAGAMENTO generator, ANULACAO N, the commitment register and the competence. Each call
     * draws a fresh id and stores it in id_pagto for aposInserir.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[6];
        campos[0] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        id_pagto = Acesso.generator(acesso.getConexao(), "GEN_PAGAMENTO");
        campos[2] = new CampoValor(id_pagto + "", "ID_PAGTO");
        campos[3] = new CampoValor("N", "ANULACAO");
        campos[4] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
        campos[5] = new CampoValor(Global.Competencia.getValue()+"", "COMP_CADASTRO");
        return campos;
    }

    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Closes the side menu and then the form, then notifies the callback set by the caller, if
     * there is one.
     */
    @Override
    public void fechar() {
        menu.fechar();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Sets the retention field to the sum of the CONTABIL_RETENCAO values of the current
     * commitment, and the net value to the given amount minus that sum. A value of 1000 with
     * retentions of 150 shows 850 net.
     */
    private void somarRetencao(double valor) {
        //CALCULA O VALOR DE RETENCAO
        String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R " +
                " WHERE R.ID_REGEMPENHO = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            double vl_retencao = qry.getDouble(1);
            txtRetencao.setValue(vl_retencao);
            double vlLiquido = valor - vl_retencao;
            txtLiquido.setValue(vlLiquido);
        } else {
            txtRetencao.setValue(0L);
        }
    }

    private void exibirSubempenho(boolean exibir) {
        if (exibir) {
            txtSub.setVisible(true);
            labSub.setVisible(true);
        } else {
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }
    }
    
    /**
     * Returns the latest payment date of the organ and exercise in Brazilian format. When the
     * query returns no rows, it returns January 1 of the exercise year.
     */
    private String getUltimaData() {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_PAGAMENTO\n" +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        return (v.size() != 0) ? 
                    Util.parseSqlToBrDate((((Object[])v.get(0))[0])) : 
                    "01/01/" + Global.exercicio;
    }

    /**
     * Chooses the payment resource and checks its balance; the check is skipped entirely for the
     * inSystem partner. The balance is the resource balance of the commitment's resource with its
     * first character replaced by 9, plus the ficha's superávit balance. EMR and SER types query
     * the resource balance with flag 0, other types with 1. Returns false when the user declines
     * to exceed the balance or a RuntimeException occurs.
     */
    private boolean getSaldoRecurso(double vl_pagto, String id_recurso_empenho, int id_ficha, String tp) {
        boolean out = true;
        try {
            if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {
                String id_recurso_pagto = id_recurso_empenho;
                double vl_saldo_recurso = 0, vl_saldo_superavit = 0;
                if (tp.equals("EMR") || tp.equals("SER")) {
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio,
                            Global.Orgao.id, 0);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Global.exercicio,
                            Global.Orgao.id);
                } else {
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio,
                            Global.Orgao.id, 1);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Global.exercicio,
                            Global.Orgao.id);
                }
                // A positive combined balance moves the payment to the 9 variant when the
                // commitment's resource is not already one; for example, 012000000 selects
                // 912000000. Otherwise the commitment's own resource is selected. If it is
                // missing, selecionaRecurso returns 0 and the id of the first combo item is used.
                if (vl_saldo_recurso + vl_saldo_superavit > 0 && !id_recurso_empenho.substring(0, 1).equals("9")) {
                    selecionaRecurso("9" + id_recurso_empenho.substring(1));
                    id_recurso_pagto = "9" + id_recurso_empenho.substring(1);
                } else {
                    id_recurso_pagto = ((CampoValor) txtRecurso.getItemAt(selecionaRecurso(id_recurso_empenho))).getId();
                }
                // Only 9-prefixed resources are checked against the balance. With a resource
                // balance of 500, a superávit of 200 and a payment of 900, the remainder is -200,
                // so the user must confirm to continue.
                if (id_recurso_pagto.substring(0, 1).equals("9")) {
                    double vl_saldo_atual = vl_saldo_recurso + vl_saldo_superavit;
                    vl_saldo_atual -= vl_pagto;
                    if (vl_saldo_atual < 0) {
                        if (!Util.confirmado("O valor do pagamento ultrapassa o saldo disponível para o recurso " + id_recurso_pagto +
                                " para efeturar o pagamento!\nPara verificar os saldos de recursos acesso o módulo de cadastro de códigos de aplicações\n" +
                                "e sendo necessário desdobre o empenho.\nDeseja Continuar?")) {
                            out = false;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            Util.erro("Falha ao obter saldo do recurso.", e);
            out = false;
        }
        return out;
    }

    /**
     * Selects the resource combo item whose id equals the given one and returns its index. When
     * none matches, the selection is left unchanged and 0 is returned.
     */
    private int selecionaRecurso(String recurso) {
        for (int i = 0; i < txtRecurso.getItemCount(); i++) {
            if (((CampoValor) txtRecurso.getItemAt(i)).getId().equals(recurso)) {
                txtRecurso.setSelectedIndex(i);
                return i;
            }
        }
        return 0;
    }
    
    /**
     * True when the typed commitment number has SEE rows with NUMERO above zero in this exercise
     * and organ; this form treats such a commitment as having sub-commitments.
     */
    private boolean isSubEmpenho(){
        String cond = "ID_EMPENHO = " + txtNumero.getText() +
                      " AND ID_EXERCICIO = " + Global.exercicio +
                      " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                      " AND TIPO_DESPESA = 'SEE' AND NUMERO > 0";
        int n = acesso.nItens("CONTABIL_EMPENHO", cond);
        return n != 0;
    }
    
    /**
     * Balance of an account for the organ and exercise: the sum of D movements minus the sum of R
     * movements. For example, 10000 deposited and 7500 withdrawn gives 2500.
     */
    private double getVlContaDisponivel(int id_conta){
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'D' AND ID_CONTA = " + id_conta;
        double vl_deposito = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'R' AND ID_CONTA = " + id_conta;
        double vl_retirada = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);   
        return vl_deposito - vl_retirada;
    }

    /**
     *
     * @param opcao 0 = também verifica o saldo do recurso
     * @return true se o empenho foi encontrado
     */
    private boolean selecionarEmpenho(int opcao) {
        // Loads the commitment with the typed number and sub number among EME and SEE rows,
        // joining the supplier and either ficha. The resource falls back from the extra ficha to
        // the expense ficha's application, then to a fixed code.
        String sql = "SELECT F.NOME, E.ID_EXTRA, E.VALOR, E.ID_REGEMPENHO, E.ID_FORNECEDOR, " +
                "coalesce(fe.ID_RECURSO, fh.id_aplicacao, '011100000'), E.ID_FICHA, E.TIPO_DESPESA, fe.TRANSFERE \n" +
                "from CONTABIL_EMPENHO E \n" +
                "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
                "left join CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = E.ID_EXTRA AND FE.ID_ORGAO = E.ID_ORGAO AND FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n" +
                "left join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO  WHERE E.ID_EMPENHO = " +
                txtNumero.getText() + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + txtSub.getText() + " AND E.TIPO_DESPESA IN ('EME', 'SEE')";

        Vector matriz = new Vector();
        acesso.getMatrizPura(sql, matriz);                
        
        // Separately sums the EEA and SEA rows with the same number and sub number. This sum is
        // added to the commitment value to get the amount to pay.
        sql = "select sum(VALOR) from CONTABIL_EMPENHO E\n" +
              " where E.ID_EMPENHO = " + txtNumero.getText() + " and E.ID_EXERCICIO = " +
              Global.exercicio + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
              " and E.NUMERO = " + txtSub.getText() +
              " and E.TIPO_DESPESA in ('EEA', 'SEA')";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double vl_anulacao = qry.getDouble(1);
        
        try {
            if (!matriz.isEmpty()) {
                // Sets subempenho and shows or hides the sub field in one step, before the row is
                // read.
                exibirSubempenho(subempenho = isSubEmpenho());
                Object[] lin = (Object[]) matriz.get(0);
                // vl_pagto is VALOR plus the summed EEA and SEA rows as stored. For example, 1000
                // with a sum of -200 gives 800.
                double vl_pagto = Util.extrairDouble(lin[2]) + vl_anulacao;
                id_regempenho = Util.extrairInteiro(lin[3]);
                id_fornecedor = Util.extrairInteiro(lin[4]);
                labFornecedor.setText(lin[0].toString());
                tipoDespesa = Util.extrairStr(lin[7]);                
                transfere_disponibilidade = Util.extrairStr(lin[8]);    
                // SER becomes EMR and SEO becomes EMO, so getSaldoRecurso receives those codes in
                // their place.
                if (tipoDespesa.equals("SER")){
                    tipoDespesa = "EMR";
                } else if (tipoDespesa.equals("SEO")){
                    tipoDespesa = "EMO";                
                }
                // Only option 0, used when the user types the number, checks the resource balance.
                // A refusal returns false as if the commitment did not exist, and the focus
                // handlers then clear the form.
                if (opcao == 0) {
                    if (!getSaldoRecurso(Util.extrairDouble(lin[2]), Util.extrairStr(lin[5]), Util.extrairInteiro(lin[6]), tipoDespesa)) {
                        return false;
                    }
                }
                selecionarFicha(lin[1].toString());
                double vl_pago = getVlPago();
                menu.txtPagto.setText(Util.parseSqlToBrFloat(vl_pago));
                // Value, retention, net value and both history texts are filled only for
                // insertions, so reopening a stored payment keeps its saved amounts.
                if (isInsercao()) {
                    txtValor.setValue(vl_pagto);
                    somarRetencao(Util.extrairDouble(vl_pagto));
                    txtHistorico.setText("PAGTO DOC. " + txtDocumento.getText() + " " + lin[0].toString());
                    historico_banco = "PAGTO DESP.EXTRA " + txtNumero.getText() + " " + lin[0].toString();
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception err) {
            throw new RuntimeException("Falha ao buscar empenho. " + err);
        }
    }

    /**
     * Moves focus from the current focus owner to the next component when the key is Enter. The
     * key handlers below pass their key character here.
     */
    private void proximoFoco(char tecla) {
        //pula o foco com o enter
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) this.getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * Opens the instalment dialog for the commitment register with type EME and the given
     * sub-commitment flag.
     */
    private void parcelarPagamento(int id_regempenho, boolean subempenho) {
        DlgParcelarPagamento dlg = new DlgParcelarPagamento(acesso, id_regempenho, subempenho, "EME");
        dlg.setVisible(true);
    }
    
    /**
     * Examines the commitment's origin and, through its origin commitment and related EMR or SER
     * commitments, the payments made up to the typed date. Each query runs on its own connection
     * from novaTransacao, and try-with-resources closes the result sets, statements and
     * connections in reverse order. A SQLException is logged as a warning and returns false, which
     * salvar reports.
     */
    private boolean possuiPagamentoOrcamentario(){
        
        String sqlRetencao = "SELECT ID_ORIGEM_EXTRA\n" +
                "FROM CONTABIL_EMPENHO\n" +
                "WHERE ID_REGEMPENHO = " + id_regempenho;
        
        String sqlPgto = "SELECT SUM(COALESCE(P.VALOR, 0)) AS VL_PAGO," +
                "SUM(COALESCE(PR.VALOR, 0)) AS VL_PAGO_RESTO\n" +
                "FROM CONTABIL_EMPENHO EE\n" +
                "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_REGEMPENHO = EE.ID_ORIGEM_EXTRA\n" +
                "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EO.ID_REGEMPENHO\n" +
                "LEFT JOIN CONTABIL_RETENCAO R ON R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n" +
                "LEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = EO.ID_REGEMPENHO\n" +
                "LEFT JOIN CONTABIL_EMPENHO EMP ON EMP.ID_EMPENHO = EO.ID_EMPENHO AND EMP.ID_EXERCICIO = EO.ID_EXERCICIO AND EMP.ID_ORGAO = EO.ID_ORGAO AND EMP.TIPO_DESPESA IN ('EMR','SER')\n" +
                "LEFT JOIN CONTABIL_PAGAMENTO PR ON PR.ID_REGEMPENHO = EMP.ID_REGEMPENHO\n" +
                "WHERE EE.ID_REGEMPENHO = " + id_regempenho + '\n' +
                "AND (P.DATA <= " + Util.parseSqlDate(txtData.getText()) +
                " OR PR.DATA <= " + Util.parseSqlDate(txtData.getText()) + ")"
                + '\n' + "" + "" +
                "AND R.ID_LIQUIDACAO = R.ID_LIQUIDACAO";
        
        try(Connection c = acesso.novaTransacao();Statement stm = c.createStatement()){
            
            try(ResultSet rsPagto = stm.executeQuery(sqlPgto)){
                try(Connection cRetencao = acesso.novaTransacao();Statement stmRetencao = cRetencao.createStatement()) {
                    
                    try(ResultSet rsRetencao = stmRetencao.executeQuery(sqlRetencao)) {
                        
                        // A null ID_ORIGEM_EXTRA returns true without looking at the payment sums.
                        if(rsRetencao.next() && rsRetencao.getString("ID_ORIGEM_EXTRA") == null)
                            return true;
                        
                        if(rsPagto.next() && (rsPagto.getDouble("VL_PAGO") > 0 
                                || rsPagto.getDouble("VL_PAGO_RESTO") > 0))
                            return true;
                        
                        return true;
                    }
                    
                }               
            } 
            
        } catch (SQLException ex) {
            Logger.getLogger(PagtoExtraCad.class.getName()).log(Level.WARNING, 
                     "Falha ao consultar pagamento orçamentário!"
                    + "\n{0}", ex.getMessage());
            return false;
        } 
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        jLabel27 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        txtCodConta = new componente.EddyFormattedTextField();
        jLabel36 = new javax.swing.JLabel();
        txtConta = new javax.swing.JComboBox<>();
        jLabel28 = new javax.swing.JLabel();
        txtRetencao = new componente.EddyNumericField();
        txtLiquido = new componente.EddyNumericField();
        jLabel29 = new javax.swing.JLabel();
        labSub = new javax.swing.JLabel();
        txtSub = new componente.EddyNumericField();
        jLabel38 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labFicha = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        txtRecurso = new javax.swing.JComboBox<>();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Focus on the form goes straight to the commitment number field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                formKeyTyped(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel15.setText("Despesa N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtNumero.setIntegerOnly(true);
        txtNumero.setName(""); // NOI18N
        // Leaving the number field loads and checks the commitment; see txtNumeroFocusLost.
        txtNumero.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });

        txtData.setForeground(java.awt.Color.red);
        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The date mask expects day, month and year. txtDataKeyReleased fills in the month and
        // year once the day is typed.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setForeground(java.awt.Color.red);
        jLabel16.setText("Data Pagto:");

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel26.setText("Valor Pagto:");

        // Value, retention and net value are read-only and skip focus by default, because they are
        // filled from the commitment. The constructor unlocks them for one entity only.
        txtValor.setEditable(false);
        txtValor.setFocusable(false);
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtValor.setName("VALOR"); // NOI18N

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11)); // NOI18N
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        txtCodConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCodConta.setName(""); // NOI18N
        txtCodConta.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodContaFocusGained(evt);
            }
        });
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        jLabel36.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel36.setText("Conta Bancária:");

        txtConta.setBackground(new java.awt.Color(254, 254, 254));
        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtConta.setName("ID_CONTA"); // NOI18N
        txtConta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        jLabel28.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel28.setText("Retenção:");

        txtRetencao.setEditable(false);
        txtRetencao.setFocusable(false);
        txtRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRetencao.setName("VL_RETENCAO"); // NOI18N

        txtLiquido.setEditable(false);
        txtLiquido.setForeground(new java.awt.Color(255, 0, 0));
        txtLiquido.setFocusable(false);
        txtLiquido.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        txtLiquido.setName("VL_LIQUIDO"); // NOI18N

        jLabel29.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel29.setText("Valor Liquido:");

        labSub.setText("-");

        txtSub.setDecimalFormat("");
        txtSub.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtSub.setIntegerOnly(true);
        txtSub.setName(""); // NOI18N
        txtSub.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSubKeyPressed(evt);
            }
        });

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Documento:");

        txtDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDocumento.setName("DOCUMENTO"); // NOI18N
        txtDocumento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDocumentoFocusLost(evt);
            }
        });
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labFornecedor.setText("Benefíciario");

        labFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labFicha.setForeground(new java.awt.Color(204, 0, 51));
        labFicha.setText("Despesa");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labFicha, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(labFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labFicha)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel24.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel24.setText("Fonte recurso:");

        txtRecurso.setBackground(new java.awt.Color(254, 254, 254));
        txtRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtRecurso.setName("ID_RECURSO"); // NOI18N
        txtRecurso.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRecursoKeyPressed(evt);
            }
        });

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(0, 102, 0));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });
        btnIncluir.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnIncluirKeyPressed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // The help icon is loaded from the classpath by getResource.
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(513, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(16, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(17, Short.MAX_VALUE)))
        );

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(22, 22, 22)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(jLabel24)
                            .add(jLabel36)
                            .add(jLabel16)
                            .add(jLabel26)
                            .add(jLabel38)
                            .add(jLabel27)
                            .add(jLabel29)
                            .add(jLabel28))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtRecurso, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtLiquido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtConta, 0, 429, Short.MAX_VALUE))
                            .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 234, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labSub)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane1))
                .add(28, 28, 28))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labSub)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel24))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel38)
                    .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel28))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtLiquido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel29))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel27)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCorpo, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Selects the whole date on focus, so typing replaces it.
     */
    private void txtDataFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    /**
     * Like the key handlers after it, passes the typed key to proximoFoco, so Enter moves on from
     * the field.
     */
    private void txtHistoricoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void txtRecursoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRecursoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtRecursoKeyPressed

    private void txtContaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContaKeyPressed

    private void txtCodContaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodContaKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtSubKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtSubKeyPressed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * When the commitment has sub-commitments and the sub field is empty, hides the field again
     * and resets the sub number to 0.
     */
    private void txtNumeroKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyReleased
        // Verificar se o valor tem sub.. Se não tiver, desativa o JTextField
        if (subempenho && txtSub.getText().length() == 0) {
            exibirSubempenho(false);
            txtSub.setText("0");
        }
    }//GEN-LAST:event_txtNumeroKeyReleased

    /**
     * Copies the selected account id into txtCodConta and shows that account's balance in the
     * menu. While mudando_valor is set, or when nothing is selected, it clears the menu balance
     * instead.
     */
    private void txtContaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtContaActionPerformed
        if (!mudando_valor && txtConta.getSelectedItem() != null) {
            String val = ((CampoValor) txtConta.getSelectedItem()).getId();
            txtCodConta.setText(val);
            if (!iniciando) {                
            }            
            menu.txtConta.setText(Util.parseSqlToBrFloat(getVlContaDisponivel(Integer.parseInt(val))));
        } else {
            menu.txtConta.setText("");
        }
    }//GEN-LAST:event_txtContaActionPerformed

    /**
     * Selects the combo item that matches the typed code, or clears the selection when the code is
     * empty. mudando_valor is raised meanwhile so the resulting events do not refresh anything;
     * the final call then refreshes the code and balance once.
     */
    private void txtCodContaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyReleased
        mudando_valor = true;
        String val = txtCodConta.getText();
        if (val.length() == 0) {
            txtConta.setSelectedIndex(-1);
        } else {
            Util.selecionarItemCombo(val, txtConta);
        }
        mudando_valor = false;
        txtContaActionPerformed(null);
    }//GEN-LAST:event_txtCodContaKeyReleased

    /**
     * Scrolls the panel so the account code field is visible when it gets focus.
     */
    private void txtCodContaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodContaFocusGained
        pnlCorpo.scrollRectToVisible(txtCodConta.getBounds());
    }//GEN-LAST:event_txtCodContaFocusGained

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Runs only for an integer number. An unknown commitment, one refused by the resource check,
     * or one already paid with no sub-commitments clears the number, values and ficha and returns
     * focus to the number. A commitment with sub-commitments opens the sub field for input
     * instead. Otherwise, when instalments are enabled for an EME commitment without
     * sub-commitments and the user agrees, the instalment dialog takes over.
     */
    private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;
        if (Util.isInteger(txtNumero.getText())) {
            if (!selecionarEmpenho(0)) {
                JOptionPane.showMessageDialog(this, "Despesa não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (subempenho) {
                exibirSubempenho(true);
                txtSub.setText("");
                txtSub.requestFocus();
            } else if (isPago()) {
                JOptionPane.showMessageDialog(this, "Despesa extra está paga!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
            if (limpar) {
                exibirSubempenho(false);
                txtNumero.setText("");
                txtSub.setText("0");
                selecionarFicha("");
                txtNumero.requestFocus();
                txtHistorico.setText("");
                txtValor.setText("");
                txtLiquido.setText("");
                txtRetencao.setText("");
                txtRecurso.setSelectedIndex(-1);
            } else if (Global.parcelarPagto && tipoDespesa.equals("EME") && !isSubEmpenho() && Util.confirmado("Deseja efetuar parcelamento do pagamento do empenho?")) {
                try {
                    fechar();
                    throw new RuntimeException("Pagamento cancelado.");
                } finally {
                    parcelarPagamento(id_regempenho, false);
                }
            }
        }
    }//GEN-LAST:event_txtNumeroFocusLost

    /**
     * Validates the sub number in the same way. An unknown, refused or already paid sub-commitment
     * clears only the sub field and keeps focus there. A non-integer sub number skips validation,
     * and the instalment offer then applies to EME commitments that have sub-commitments.
     */
    private void txtSubFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
        boolean limpar = false;
        if (Util.isInteger(txtSub.getText())) {
            if (!selecionarEmpenho(0)) {
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isPago()) {
                JOptionPane.showMessageDialog(this, "Sub-empenho extra está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
        }
        if (limpar) {
            txtSub.setText("");
            txtSub.requestFocus();
        } else if (Global.parcelarPagto && tipoDespesa.equals("EME") && isSubEmpenho() && Util.confirmado("Deseja efetuar parcelamento do pagamento do sub empenho?")) {
            try {
                fechar();
                throw new RuntimeException("Pagamento cancelado.");
            } finally {
                parcelarPagamento(id_regempenho, true);
            }
        }
    }//GEN-LAST:event_txtSubFocusLost

    /**
     * Scrolls the panel so the history area is visible when it gets focus.
     */
    private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * Salvar & Novo saves and resets the form for another payment, keeping the form open.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
           Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Salvar & Fechar resets the form after a successful save and then closes it, which also runs
     * the callback.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        _novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
           Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        // When only the day has been typed, fills the month from the competence and the year from
        // the exercise. Typing 15 with competence month 3 yields day 15, month 03 and the exercise
        // year.
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

    private void txtDocumentoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocumentoFocusLost
        // Rebuilds the history as PAGTO DOC. followed by the document and the supplier label,
        // replacing any text typed earlier.
        txtHistorico.setText("PAGTO DOC. " + txtDocumento.getText() + " " + labFornecedor.getText());
    }//GEN-LAST:event_txtDocumentoFocusLost

    /**
     * Enter on Salvar & Novo saves and resets like a click, without changing _novoRegistro.
     */
    private void btnIncluirKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnIncluirKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (aplicar()) {
                novoRegistro();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirKeyPressed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://www2.helpdesk.example/helpwiki/index.php/Contabilidade/Cadastro de Pagamentos Extra Orçamentários");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtHistoricoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
        if (txtHistorico.getText() != null &&
            txtHistorico.getText().length() > 1000) 
        { //Limita o tamanho do texto
            txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

    private void formKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyTyped
    }//GEN-LAST:event_formKeyTyped
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    /**
     * btnIncluir and labAjuda1 are public, so other classes can reach these components directly.
     */
    public javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labSub;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyFormattedTextField txtCodConta;
    /**
     * Holds CampoValor items whose id is the account id, as added by preencherConta.
     */
    private javax.swing.JComboBox txtConta;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextArea txtHistorico;
    private componente.EddyNumericField txtLiquido;
    private componente.EddyNumericField txtNumero;
    /**
     * Holds CampoValor items whose id is the resource id, as added by preencherRecurso.
     */
    private javax.swing.JComboBox txtRecurso;
    private componente.EddyNumericField txtRetencao;
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables
}
