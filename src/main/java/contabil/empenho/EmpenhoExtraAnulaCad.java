/*
 * Swing form that records, edits and prints annulments of extra-budget commitments, which are
 * stored as rows of CONTABIL_EMPENHO. It works in entry mode or edit mode, chosen through
 * isInsercao(). In entry mode the user types a commitment number, and leaving that field runs
 * selecionarEmpenho, which loads the matching EME or SEE source row, fills supplier, expense and
 * balance, and opens the sub-number field for a second lookup when the number has sub-commitments.
 * The fields id_regempenho, id_ficha, id_fornecedor and vencimento carry that source data into
 * camposExtrasInserir and camposExtrasSalvar, which supply the columns the form has no field for
 * and store the annulled value negative. After an insert, aposInserir may copy the source's
 * retentions as negative rows tied to the new record and offer to print it.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoDespesaExtraAnula;

/**
 * Form over CONTABIL_EMPENHO keyed by ID_REGEMPENHO; the base class gets the table, key column and
 * key values, and components under pnlCorpo that carry column names such as ID_EMPENHO, DATA and
 * NUMERO are the ones it fills from the row.
 */
public class EmpenhoExtraAnulaCad extends ModeloCadastro{    
    private Acesso acesso;
    /**
     * Key values from the caller; element 0 is read as the ID_REGEMPENHO of the annulment being
     * edited, in exibirHistorico and salvar.
     */
    private String[] chave_valor;
    /**
     * ID_REGEMPENHO of the source row, kept apart because camposExtrasInserir replaces
     * id_regempenho with the new record's id while aposInserir and anularRetencao still need the
     * source's retentions.
     */
    private int id_regempenho_original;
    /**
     * True when the typed commitment number has SEE rows with NUMERO above zero, as found by
     * isSubEmpenho on each lookup; decides whether the sub-number field is shown.
     */
    private boolean subempenho;    
    /**
     * Run once after the form closes, when one was set.
     */
    private Callback callback;    
    private boolean mudando_valor = false;    
    /**
     * Stays true until the constructor has loaded the fields, so selecionarDespesa does nothing
     * while the form is being built.
     */
    private boolean iniciando = true;    
    /**
     * Source row id after a lookup, -1 when the lookup found nothing, and the newly generated
     * annulment id once camposExtrasInserir has run; isDataValida, isPago, selecionarDespesa and
     * aposInserir all read whichever value it holds at that moment.
     */
    private int id_regempenho;     
    /**
     * ID_EXTRA of the source row, written to the annulment as ID_EXTRA on insert.
     */
    private int id_ficha;
    /**
     * Supplier id of the source row, written to the annulment on insert.
     */
    private int id_fornecedor;    
    /**
     * Due date of the source row, copied to the annulment's VENCIMENTO on every save.
     */
    private Date vencimento;
    
    double vl_anterior;
    
    private double getVlOriginal() {        
        String tipo = (subempenho ? "'SEE'" : "'EME'");
        String sql = " "
                + "SELECT VALOR AS VL_ANULADO "                
                + "FROM CONTABIL_EMPENHO "
                + "WHERE ID_REGEMPENHO = "+id_regempenho;
        
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        if (v.size() == 0) {
            return 0;
        }
        else {
            return Util.extrairDouble(((Object[])v.get(0))[0]);
        }
    }   

    /**
     * Builds the components and branches on isInsercao(): entry mode starts blank with the
     * sub-number hidden and set to 0, while edit mode loads the stored annulment, locks its number
     * fields and repeats the source lookup.
     */
    public EmpenhoExtraAnulaCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{ "ID_REGEMPENHO" }, chave_valor );        
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        
        initComponents();
        setRoot(pnlCorpo);
        
        preencherCombos();
        
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            // With "0" here, lookups ask for NUMERO 0 until a sub-number is typed.
            txtSub.setText("0");
            iniciando = false;
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }
        else {
            //Prepara campo para ser manipulado como Double e prover alterações
            txtVl.setName("VALOR");
            inserirValoresCampos();
            // The column name is dropped after the fill because camposExtrasSalvar writes VALOR
            // itself, putting the minus sign back in front.
            txtVl.setName(null);
            txtVl.setText(txtVl.getText().substring(1)); // remove o sinal negativo
            //Não aceita edição
            iniciando = false;
            txtNumero.setEditable(false);
            txtSub.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setFocusable(false);
            // Restores the source ids, supplier, due date and balance from the loaded number and
            // sub-number; in edit mode it leaves the value and history fields as loaded.
            selecionarEmpenho();
            exibirSubempenho(subempenho);
            // History comes from the annulment row itself, since selecionarEmpenho fills it only
            // in entry mode.
            exibirHistorico();
        }
    }
    
    /**
     * Shows the first 1000 characters of HISTORICO for the annulment whose id is chave_valor[0],
     * reading the first row the query returns.
     */
    private void exibirHistorico(){
        String sql = "select LEFT(HISTORICO,1000) "
                   + "from CONTABIL_EMPENHO "
                   + "where ID_REGEMPENHO = "+chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        txtHistorico.setText(qry.getString(1));
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    
    /**
     * Resets the form for another entry after a save: drops the current key, clears the fields
     * under pnlCorpo and keeps the last date typed so consecutive annulments reuse it.
     */
    private void novoRegistro() {
        // Salva ultima data lançada.
        String ultData = txtData.getText();        
        // Limpa o registro
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);

        // Coloca foco no primeiro campo
        txtNumero.requestFocus();
        // Edit mode makes the number fields read-only and unfocusable; this turns them back on for
        // the next entry.
        txtNumero.setEditable(true);
        txtSub.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtData.setText(ultData);
        txtVl.setEditable(true);
    }
    
    /**
     * The typed date must fall in the current competence month and year and must not be earlier
     * than the DATA of the row id_regempenho points to. Any exception, such as unparseable text or
     * no row for that id (v.get(0) throws on an empty vector), ends in the invalid-date warning
     * and false.
     */
    private boolean isDataValida() {
        try {
            String tipo = (subempenho ? "'SEE'" : "'EME'");
            String sql = " "
                    + "SELECT DATA "                    
                    + "FROM CONTABIL_EMPENHO "
                    + "WHERE ID_REGEMPENHO = "+id_regempenho;

            Vector v = new Vector();
            acesso.getMatrizPura(sql, v);
            Date data_emp = Util.extrairDate(((Object[])v.get(0))[0]);

            Date data = Util.parseBrStrToDate(txtData.getText());

            // Month is checked before year, so a date wrong in both reports the month first.
            if (Util.getMes(data) != Global.Competencia.mes) {
                JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente "+Util.getNomeMes(Global.Competencia.mes)+"!", "Atenção", JOptionPane.WARNING_MESSAGE);                
                return false;
            }
            else if (Util.getAno(data) != Global.Competencia.ano) {
                JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente "+Global.Competencia.ano+"!", "Atenção", JOptionPane.WARNING_MESSAGE);                
                return false;
            }

            // A date equal to the commitment date is accepted.
            if (data.getTime() >= data_emp.getTime()) {
                return true;
            }
            else {
                JOptionPane.showMessageDialog(this, "Data inferior ao do empenho\\sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        catch (Exception e) {            
            JOptionPane.showMessageDialog(this, "Data inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }
   
    @Override
    public boolean salvar() {         
        // Returns false after a warning on the first failed check, in this order: empty number,
        // empty sub-number, bad date, value zero or below, value above the balance.
        boolean out = true;
        
        if (txtNumero.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o número do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtSub.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o número do sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (!isDataValida()) {
            out = false;
        }
        else if (Util.parseBrStrToDouble(txtVl.getText()) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser menor ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else {
            
            double vl, saldo;
            // A value above the balance shown always fails in entry mode. In edit mode that
            // balance already includes this annulment's own stored VALOR, which is negative, so
            // subtracting it adds the old amount back before comparing. Example: balance 100,
            // stored VALOR -50, new value 120: the balance becomes 150, 120 fits and the save goes
            // on.
            if ( (vl = Util.parseBrStrToDouble(txtVl.getText())) > (saldo = Util.parseBrStrToDouble(txtSaldo.getText())) ) {
                boolean msg = true;
                
                if (!isInsercao()) {
                    String sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = "+chave_valor[0];
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    qry.next();
                    
                    saldo -= qry.getDouble(1);
                    
                    // A value equal to the adjusted balance passes.
                    if (saldo < vl) {                             
                        msg = true;
                    }
                    else {                                
                        msg = false;
                    }
                }

                if (msg) {
                    JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser maior que o valor do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    out = false;                    
                }
                else {
                    out = true;
                }                                
            }
        }
        
        return out;
    }
    
    /**
     * Sets labFicha to "ID_EXTRA - NOME" of the extra ficha used by row id_regempenho. When
     * id_regempenho is -1 or no ficha row comes back, it clears both labels instead, and it does
     * nothing while iniciando is set.
     */
    private void selecionarDespesa() {
        if (iniciando) {
            return;
        }

        boolean limpar = false;
        limpar = (id_regempenho == -1);
        
        if (!limpar) {
            // Seleciona Descricao da ficha
            String sql = " "
                +"SELECT F.ID_EXTRA || ' - ' || F.NOME AS DESPESA "
                +"FROM CONTABIL_FICHA_EXTRA F "
                +"LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EXTRA = F.ID_EXTRA AND E.ID_ORGAO = F.ID_ORGAO AND E.ID_EXERCICIO = F.ID_EXERCICIO "
                +"WHERE E.ID_REGEMPENHO = "+id_regempenho;
            Vector matriz = new Vector();
            acesso.getMatrizPura(sql, matriz);

            if (matriz.size() != 0) {
                Object[] lin = (Object[])matriz.get(0);
                labFicha.setText(Util.extrairStr(lin[0]));
            }
            else {
                limpar = true;
            }
        }
        
        if (limpar) {
            labFornecedor.setText("");            
            labFicha.setText("");            
        }
    }
    
    private void preencherCombos() {        
    }
    
    @Override
    public void inserirValoresCampos() {                
        super.inserirValoresCampos();                        
        
        vl_anterior = Util.parseBrStrToDouble(txtVl.getText());
    }
    
    /**
     * Supplies the columns added on insert. It draws a fresh id from the GEN_ID_REGEMPENHO
     * generator into id_regempenho, so from here on this form's id_regempenho refers to the new
     * annulment rather than to the source row.
     */
    public CampoValor[] camposExtrasInserir() {                        
        //Força a utilização e atualização do generator ID_REGEMPENHO
        id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");        
        
        CampoValor[] campos = new CampoValor[15];
        campos[0] = new CampoValor(Global.exercicio+"", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        // A sub-number other than 0 gives type SEA, otherwise EEA; getVlAnula sums exactly these
        // two types. Integer.parseInt throws on empty or non-numeric sub text.
        String tipo_anula = Integer.parseInt(txtSub.getText()) != 0 ? "SEA" : "EEA";
        campos[2] = new CampoValor(tipo_anula, "TIPO_DESPESA");
        // VL_ORIGINAL receives the typed value as positive text, while VALOR is stored negative by
        // camposExtrasSalvar.
        campos[3] = new CampoValor(txtVl.getText(), "VL_ORIGINAL");
        campos[4] = new CampoValor(id_regempenho+"", "ID_REGEMPENHO");
        campos[5] = new CampoValor(id_ficha+"", "ID_EXTRA");
        campos[6] = new CampoValor(id_fornecedor+"", "ID_FORNECEDOR");
        campos[7] = new CampoValor(Global.Competencia.getValue()+"", "COMP_CADASTRO");        
                
        //Busca alguns dados do empenho original
        String sql = " "
                + "SELECT ID_SUBELEMENTO, TIPO_EMPENHO, ID_LICITACAO, ID_PROCESSO, ID_COMPRA, TIPO_FICHA "                
                + " FROM CONTABIL_EMPENHO E "
                + " WHERE "
                + "E.ID_EMPENHO = "+inteiroSql(txtNumero.getText())+" AND "                
                + "E.ID_EXERCICIO = "+Global.exercicio+" AND "
                + "E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND "
                + "E.NUMERO = "+inteiroSql(txtSub.getText())+" AND "
                + "E.TIPO_DESPESA IN ('EME', 'SEE')";
        // Source row found by the same number, exercise, organ and sub-number match that
        // selecionarEmpenho uses; only the first row is read, and its classification fields are
        // copied as strings.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        
        campos[8] = new CampoValor(qry.getString("ID_SUBELEMENTO"), "ID_SUBELEMENTO");
        campos[9] = new CampoValor(qry.getString("TIPO_EMPENHO"), "TIPO_EMPENHO");
        campos[10] = new CampoValor(qry.getString("ID_LICITACAO"), "ID_LICITACAO");
        campos[11] = new CampoValor(qry.getString("ID_PROCESSO"), "ID_PROCESSO");        
        campos[12] = new CampoValor(qry.getString("TIPO_FICHA"), "TIPO_FICHA");
        // Logged-in operator and IMPRESSO 'N' are set for the new annulment.
        campos[13] = new CampoValor(Global.Usuario.login, "OPERADOR");
        campos[14] = new CampoValor("N", "IMPRESSO");
        
        return campos;
    }
    
    /**
     * Supplies the columns written on every save. VALOR is the typed text with a minus in front,
     * which is why the constructor strips the first character when loading and why SEA/EEA sums
     * lower the balance. Example: typed "150,00" is written as "-150,00".
     */
    public CampoValor[] camposExtrasSalvar() {                                               
        CampoValor[] campos = new CampoValor[4];
        campos[0] = new CampoValor('-'+txtVl.getText(), "VALOR");
        // COMP_ALTERACAO holds the competence computed from the database for today.
        campos[1] = new CampoValor(Funcao.getCompetenciaHoje(acesso)+"", "COMP_ALTERACAO");
        campos[2] = new CampoValor(txtHistorico.getText(), "HISTORICO");        
        campos[3] = new CampoValor(Util.parseSqlToBrDate(vencimento), "VENCIMENTO");
        
        return campos;
    }
    
    @Override
    public void fechar() {
        // The callback runs only after the base close, so the caller acts once the form is gone.
        super.fechar();
        
        if (callback != null)
            callback.acao();
    }
    
    /**
     * Turns text into an integer literal for the SQL strings, or the word null when it does not
     * parse. A comparison with null matches no row, so a bad number makes a lookup come back
     * empty. Example: " 42 " gives "42" and "x1" gives "null".
     */
    private String inteiroSql(String texto) {
        try {
            return String.valueOf(Long.parseLong(texto.trim()));
        }
        catch (Exception e) {
            return "null";
        }
    }
    
    /**
     * True when at least one SEE row with NUMERO above zero exists for the typed number in the
     * current exercise and organ; the sub-number field plays no part.
     */
    private boolean isSubEmpenho() {       
        String cond = "ID_EMPENHO = "+inteiroSql(txtNumero.getText())+" AND "
                    + "ID_EXERCICIO = "+Global.exercicio+" AND "
                    + "ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND "
                    + "TIPO_DESPESA = 'SEE' AND "
                    + "NUMERO > 0";
        
        return acesso.nItens("CONTABIL_EMPENHO", cond) != 0;
    }
    
    /**
     * Shows or hides the sub-number field together with its "-" label.
     */
    private void exibirSubempenho(boolean exibir) {       
        if (exibir) {
            txtSub.setVisible(true); 
            labSub.setVisible(true);            
        }
        else {            
            txtSub.setVisible(false); 
            labSub.setVisible(false);
        }        
    }
    
    /**
     * Sum of VALOR over the SEA and EEA annulment rows for the typed number and sub-number. These
     * rows are stored negative, so the sum lowers the balance built in selecionarEmpenho.
     */
    private double getVlAnula() {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                        + " WHERE "
                        + "E.ID_EMPENHO = "+inteiroSql(txtNumero.getText())+" AND "
                        + "E.ID_EXERCICIO = "+Global.exercicio+ " AND "
                        + "E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ " AND "
                        + "E.NUMERO = "+inteiroSql(txtSub.getText())+" AND "
                        + "(E.TIPO_DESPESA = 'SEA' OR E.TIPO_DESPESA = 'EEA')";
        
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);           
    }
    
    private boolean isAnulacaoDeSubempenho() {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric sub text; inside
        // selecionarEmpenho that becomes a RuntimeException.
        return Integer.parseInt(txtSub.getText()) != 0;
    }
        
    /**
     * Amount passed on to sub-commitments of the typed number: the sum of SEE and SEA rows across
     * all sub-numbers, with SEA rows negative. Example: SEE 300 and SEA -100 give 200. It returns
     * 0 when annulling a sub-commitment.
     */
    private double getVlSubempenhado() {
        if ( !isAnulacaoDeSubempenho() ) {
            String sql = "select sum(E.VALOR) from CONTABIL_EMPENHO E "
                   + " where "
                   + "E.ID_EMPENHO = "+inteiroSql(txtNumero.getText())+" and "
                   + "E.ID_EXERCICIO = "+Global.exercicio+ " and "
                   + "E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ " and "
                   + "(E.TIPO_DESPESA = 'SEE' OR E.TIPO_DESPESA = 'SEA')";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();

            return qry.getDouble(1);
        }
        else {
            return 0;
        }
    }
        
    /**
     * Looks up the EME or SEE row for the typed number and sub-number in the current exercise and
     * organ. On a match it loads ids, supplier, due date, expense and balance and returns true;
     * with no match it sets id_regempenho to -1, clears the labels and returns false. Any
     * exception is rethrown as RuntimeException.
     */
    private boolean selecionarEmpenho() {
        String sql = " "
                + "SELECT F.NOME, E.ID_EXTRA, E.VALOR, LEFT(E.HISTORICO,1000), E.ID_REGEMPENHO, "
                + " E.ID_FORNECEDOR, E.VENCIMENTO "
                + "FROM CONTABIL_EMPENHO E "
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + "WHERE "
                + "E.ID_EMPENHO = "+inteiroSql(txtNumero.getText())+" AND "
                + "E.ID_EXERCICIO = "+Global.exercicio+ " AND "
                + "E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ " AND "
                + "E.NUMERO = "+inteiroSql(txtSub.getText())+" AND "
                + "(E.TIPO_DESPESA = 'SEE' OR E.TIPO_DESPESA = 'EME')";               
        
      
        Vector matriz = new Vector();
        acesso.getMatrizPura(sql, matriz);
        
        try {
            if (!matriz.isEmpty()) {                
                Object[] lin = (Object[])matriz.get(0);   
                
                // The source id is stored twice because id_regempenho is replaced by the new
                // annulment id on insert, while id_regempenho_original is not.
                id_regempenho = Util.extrairInteiro(lin[4]);            
                id_regempenho_original = Util.extrairInteiro(lin[4]);//Anulação de retenção
                id_fornecedor = Util.extrairInteiro(lin[5]);
                labFornecedor.setText(lin[0].toString());                                        
                id_ficha = Util.extrairInteiro(lin[1]);                
                vencimento = Util.extrairDate(lin[6]); 

                // Saldo: valor do empenho somado às anulações e descontado o subempenhado
                double vl = Util.extrairDouble(lin[2]) + getVlAnula() - getVlSubempenhado();
                // Example: VALOR 1000, earlier annulments summing -200 and 300 sub-committed give
                // 1000 - 200 - 300 = 500. Only entry mode proposes this as the amount to annul;
                // edit mode keeps the loaded value.
                if (isInsercao()) {
                    txtVl.setValue( vl );
                }
                // The balance is shown in both modes, and salvar compares the typed value against
                // it.
                txtSaldo.setValue( vl );                
                
                if (isInsercao()) {
                    txtHistorico.setText(Util.extrairStr(lin[3]));
                }
                
                // subempenho is recomputed on every lookup; when the number has no
                // sub-commitments, the sub-number is forced back to 0.
                exibirSubempenho( (subempenho = isSubEmpenho()) );
                if ( !subempenho ) { 
                    txtSub.setText("0");                    
                }
                selecionarDespesa();
                
                return true;
            }            
            else {               
                // -1 marks "no source row"; selecionarDespesa clears the labels on it.
                id_regempenho = -1;
                selecionarDespesa();
                return false;                
            }
        }
        catch (Exception e) {
            throw new RuntimeException("Falha ao buscar empenho. "+e);
        }
    }
    
    /**
     * True when the payments in CONTABIL_PAGAMENTO for id_regempenho add up exactly to that row's
     * VALOR. Otherwise the unpaid remainder replaces the proposed value; for example, VALOR 1000
     * with 400 paid gives 600. It is called only in entry mode, right after a successful lookup.
     */
    private boolean isPago() {
        
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = "+id_regempenho;
        Vector matriz = acesso.getMatrizPura(sql);
        double vl_pago = Util.extrairDouble(((Object[])matriz.get(0))[0]);
        
        sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = "+id_regempenho;        
        matriz = acesso.getMatrizPura(sql);
        double vl_empenho = Util.extrairDouble(((Object[])matriz.get(0))[0]);
        
        if (vl_pago == vl_empenho) {
            return true;
        }
        else {
            txtVl.setText( Util.parseSqlToBrFloat(vl_empenho - vl_pago) );
            
            return false;
        }        
    }
    
    /**
     * Enter moves focus to the next component; other keys are ignored. Every key handler of the
     * entry fields routes through here.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {
            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();    
            c.transferFocus();
        }           
    }
    
    
    /**
     * Implementado para efetuar ações complementares em conjunto com aplicar, 
     * executado após inserir
     */
    @Override
    public void aposInserir() {        
        // Consulta montante de retenções do registro.
        String sql = "select sum(e.VALOR) \n"
                   + "from CONTABIL_EMPENHO e\n"
                   + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = e.ID_REGEMPENHO\n"
                   + "where e.ID_REGEMPENHO = "+id_regempenho_original;
        // SUM over no rows still yields one row holding null, so this branch is entered whether or
        // not retentions exist; with none, anularRetencao has nothing to copy.
        EddyDataSource.Query qry_ = acesso.newQuery(sql);
        if (qry_.next()) {
            //Caso a anulação abranja todo o valor do documento, questionar se deseja que
            //o sistema faça automaticamente o ajuste das retenções.            
            double vl_anula = Util.parseBrStrToDouble(txtVl.getText());
            // Both sides are truncated to two decimals before comparing. Only the equal case asks
            // the user; any other amount copies the retentions without asking.
            if (Util.truncarValor(vl_anula,2) == Util.truncarValor(qry_.getDouble(1),2)){
                if (Util.confirmado("Deseja anular as retenções automaticamente?")) {
                    anularRetencao();
                }
            }else{
                anularRetencao();
            }
    
        }        
        // Printing depends on the global flag. id_regempenho now holds the new annulment's id,
        // which the report query matches against the annulment row.
        if (Global.imprimirEmpenhoSubempenho) {
            imprimirEmpenho(id_regempenho, false);            
        }               
    }    
    
       /**
        * Asks whether to print or preview, then runs the annulment report for the row whose
        * ID_REGEMPENHO is the given id, joined to its source row, extra ficha and supplier;
        * declining does nothing.
        */
       private void imprimirEmpenho(int id_regempenho, boolean visualizar) {
        if (Util.confirmado("Deseja "+(visualizar ? "visualizar" : "imprimir")+" o empenho?")) {
            String sql = " "
            + "SELECT "
            + "E.DATA, "
            + "E.ID_REGEMPENHO, "
            + "E.ID_EMPENHO, "
            + "E.NUMERO, "
            + "F.NOME AS FORNECEDOR, "
            + "FH.ID_EXTRA, "
            + "FH.NOME AS ITEM, \n"
            + "E.ID_CONVENIO, "
            + "E.VENCIMENTO, "
            + "EA.HISTORICO, "
            + "EA.VALOR, "
            + "E.ID_MODALIDADE, "
            + "E.VL_ORIGINAL, "
            + "E.TIPO_EMPENHO, "
            + "E.ID_CONTRATO, \n"
            + "F.ID_TIPO, "
            + "F.CPF_CNPJ, "
            + "F.ENDERECO, "
            + "F.BAIRRO, "
            + "F.CIDADE, "
            + "F.FONE, "
            + "F.BANCO_AGENCIA, "
            + "F.BANCO_CONTA, "
            + "F.ID_BANCO, "
            + "FH.ID_RECURSO \n"
            + "FROM CONTABIL_EMPENHO EA\n"
            + "INNER JOIN CONTABIL_EMPENHO E ON EA.ID_EMPENHO = E.ID_EMPENHO AND EA.NUMERO = E.NUMERO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EA.ID_ORGAO = E.ID_ORGAO AND E.TIPO_DESPESA IN ('EME', 'SEE')\n"
            + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
            + "WHERE EA.ID_REGEMPENHO = "+id_regempenho;

            // Header data comes from the EME or SEE row with the same ID_EMPENHO and NUMERO. History and
            // value come from the annulment row EA itself.
            relatorio.RptEmissaoDespesaExtraAnula rpt = new relatorio.RptEmissaoDespesaExtraAnula(acesso, visualizar, sql, "", "", "", null);
            rpt.exibirRelatorio();
        }
    }
    
    /**
     * Anulação retenção $ acumulada.
     */
    private void anularRetencao(){
        // Executa query que selecionará todas as retencoes a serem anuladas.
        String sql = "select ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, "
                   + "TIPO_FICHA, VENCIMENTO, USUARIO, COD_GPS, ID_CONTRATO, ID_CEI "
                   + "from CONTABIL_RETENCAO "
                   + "where ID_REGEMPENHO = "+id_regempenho_original;
        // Every retention of the source row is copied into CONTABIL_RETENCAO under the new
        // annulment id, with VALOR negated, a fresh id from GEN_CONTABIL_RETENCAO and
        // ID_LIQUIDACAO null. Example: a retention of 50 gives a new row of -50.0.
        EddyDataSource.Query qry_retencao = acesso.newQuery(sql);
        double total_retencao = 0;
        while (qry_retencao.next()){
            
            // Gera o Id_retencao que será inserido no registro da anulação.
            int id_retencao =  Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
                       
            
            // Quantia $ da retenção original.
            double valor_retencao = qry_retencao.getDouble("VALOR") * -1;
            
            // COD_GPS and ID_CONTRATO become SQL null when absent in the source; ID_EXERCICIO,
            // ID_EXTRA and ID_CEI are copied through getInt, and text and dates through the SQL
            // formatting helpers.
            sql = "insert into CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, "
                + "TIPO_FICHA, VENCIMENTO, USUARIO, COD_GPS, ID_CONTRATO, ID_CEI, ID_LIQUIDACAO, ID_RETENCAO) values ("
                + id_regempenho+", "+qry_retencao.getInt("ID_EXERCICIO")+", "+Util.quotarStr(qry_retencao.getObject("ID_ORGAO"))+", "
                + qry_retencao.getInt("ID_EXTRA")+", "+valor_retencao+", "+(Util.parseSqlStr(qry_retencao.getString("TIPO_FICHA")))+", "
                + Util.parseSqlDate(qry_retencao.getDate("VENCIMENTO"))+", "+Util.parseSqlStr(qry_retencao.getString("USUARIO"))+", "
                + (qry_retencao.getObject("COD_GPS") != null ? qry_retencao.getInt("COD_GPS") : "null")+", "
                + (qry_retencao.getObject("ID_CONTRATO") != null ? Util.quotarStr(qry_retencao.getObject("ID_CONTRATO")) : "null")+", "
                + qry_retencao.getInt("ID_CEI")+", NULL , " + id_retencao + ")";                
            
            // A failed insert shows an error and the loop goes on to the next retention; rows
            // already inserted stay in place.
            if (!acesso.executarSQL(sql))
                Util.erro("Falha ao recriar retenção. Termine o processo manualmente.", acesso.getUltimaMensagem());
            
            total_retencao += qry_retencao.getDouble("VALOR");
        }
        
    }
    
    
    /**
     * Generated layout code: it creates the fields, wires their key, focus and click handlers, and
     * arranges pnlCorpo with the button bar pnlBaixo at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel27 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtHistorico = new JTextArea();
        txtVl = new EddyNumericField();
        jLabel29 = new JLabel();
        labSub = new JLabel();
        txtSub = new EddyNumericField();
        txtSaldo = new EddyNumericField();
        jLabel26 = new JLabel();
        jPanel1 = new JPanel();
        labFornecedor = new JLabel();
        labFicha = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        //======== this ========
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                formFocusGained(e);
            }
        });
        setLayout(new BorderLayout());

        //======== pnlCorpo ========
        {
            pnlCorpo.setBackground(new Color(255, 255, 255));
            pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11));

            //---- jLabel15 ----
            jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
            jLabel15.setText("Empenho N\u00b0:");

            //---- txtNumero ----
            txtNumero.setDecimalFormat("");
            txtNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
            // Integer-only input, so txtNumeroFocusLost's integer check passes for any non-empty
            // entry.
            txtNumero.setIntegerOnly(true);
            // Named after the ID_EMPENHO column, like txtData with DATA and txtSub with NUMERO, so
            // the base fill sets them from the stored row.
            txtNumero.setName("ID_EMPENHO");
            txtNumero.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtNumeroFocusLost(e);
                }
            });
            txtNumero.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    txtNumeroKeyPressed(e);
                }
                @Override
                public void keyReleased(KeyEvent e) {
                    txtNumeroKeyReleased(e);
                }
            });

            //---- txtData ----
            txtData.setForeground(new Color(0, 51, 255));
            txtData.setFont(new Font("Dialog", Font.BOLD, 11));
            // The mask gives the day/month/year text that isDataValida parses.
            txtData.setMask("##/##/####");
            txtData.setName("DATA");
            txtData.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    txtDataKeyPressed(e);
                }
            });

            //---- jLabel16 ----
            jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
            jLabel16.setForeground(new Color(0, 51, 255));
            jLabel16.setText("Data anula\u00e7\u00e3o:");

            //---- jLabel27 ----
            jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLabel27.setText("Hist\u00f3rico:");

            //======== jScrollPane1 ========
            {

                //---- txtHistorico ----
                txtHistorico.setColumns(20);
                txtHistorico.setFont(new Font("Courier", Font.PLAIN, 11));
                txtHistorico.setLineWrap(true);
                txtHistorico.setRows(5);
                // Left unnamed: HISTORICO is written by camposExtrasSalvar and read back by
                // exibirHistorico.
                txtHistorico.setName("");
                txtHistorico.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtHistoricoFocusGained(e);
                    }
                });
                txtHistorico.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtHistoricoKeyPressed(e);
                    }
                });
                jScrollPane1.setViewportView(txtHistorico);
            }

            //---- txtVl ----
            txtVl.setFont(new Font("Dialog", Font.BOLD, 11));
            // Unnamed, except that the constructor names it VALOR for the edit-mode load.
            txtVl.setName("");
            txtVl.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    txtVlKeyPressed(e);
                }
            });

            //---- jLabel29 ----
            jLabel29.setText("Valor anulado:");

            //---- labSub ----
            labSub.setFont(new Font("Dialog", Font.BOLD, 11));
            labSub.setText("-");

            //---- txtSub ----
            txtSub.setDecimalFormat("");
            txtSub.setFont(new Font("Dialog", Font.PLAIN, 11));
            txtSub.setIntegerOnly(true);
            txtSub.setName("NUMERO");
            txtSub.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtSubFocusLost(e);
                }
            });
            txtSub.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    txtSubKeyPressed(e);
                }
                @Override
                public void keyReleased(KeyEvent e) {
                    txtSubKeyReleased(e);
                }
            });

            //---- txtSaldo ----
            txtSaldo.setEditable(false);
            txtSaldo.setFocusable(false);
            txtSaldo.setFont(new Font("Dialog", Font.BOLD, 11));
            txtSaldo.setName("");

            //---- jLabel26 ----
            jLabel26.setFont(new Font("Dialog", Font.PLAIN, 11));
            jLabel26.setText("Saldo empenho:");

            //======== jPanel1 ========
            {
                jPanel1.setBackground(new Color(250, 250, 250));
                jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
                // Absolute positioning; the two labels below are placed by explicit bounds.
                jPanel1.setLayout(null);

                //---- labFornecedor ----
                labFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
                labFornecedor.setText("Benef\u00edciario");
                jPanel1.add(labFornecedor);
                labFornecedor.setBounds(10, 10, 420, 14);

                //---- labFicha ----
                labFicha.setFont(new Font("Dialog", Font.BOLD, 11));
                labFicha.setForeground(new Color(204, 0, 0));
                labFicha.setText("Despesa");
                jPanel1.add(labFicha);
                labFicha.setBounds(10, 30, 420, 14);
            }

            //======== pnlBaixo ========
            {
                pnlBaixo.setBackground(new Color(255, 255, 255));

                //---- btnSalvar ----
                btnSalvar.setBackground(new Color(204, 204, 204));
                btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnSalvar.setMnemonic('F');
                btnSalvar.setText("Salvar & Fechar");
                btnSalvar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnSalvarActionPerformed(e);
                    }
                });

                //---- btnCancelar ----
                btnCancelar.setBackground(new Color(204, 204, 204));
                btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnCancelar.setMnemonic('C');
                btnCancelar.setLabel("Cancelar");
                btnCancelar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancelarActionPerformed(e);
                    }
                });

                //---- btnIncluir ----
                btnIncluir.setBackground(new Color(0, 102, 0));
                btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnIncluir.setForeground(new Color(255, 255, 255));
                btnIncluir.setMnemonic('O');
                btnIncluir.setText("Salvar & Novo");
                btnIncluir.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnIncluirActionPerformed(e);
                    }
                });

                //---- labAjuda1 ----
                labAjuda1.setBackground(new Color(255, 255, 255));
                labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
                labAjuda1.setText("Ajuda");
                labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
                labAjuda1.setName("");
                labAjuda1.setOpaque(false);
                labAjuda1.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        labAjuda1MouseClicked(e);
                    }
                });

                GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
                pnlBaixo.setLayout(pnlBaixoLayout);
                pnlBaixoLayout.setHorizontalGroup(
                    pnlBaixoLayout.createParallelGroup()
                        .add(pnlBaixoLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(btnIncluir)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(btnSalvar)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED, 76, Short.MAX_VALUE)
                            .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                );
                pnlBaixoLayout.setVerticalGroup(
                    pnlBaixoLayout.createParallelGroup()
                        .add(pnlBaixoLayout.createSequentialGroup()
                            .add(8, 8, 8)
                            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(btnSalvar)
                                .add(btnCancelar)
                                .add(btnIncluir)
                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
            }

            GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
            pnlCorpo.setLayout(pnlCorpoLayout);
            pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup()
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup()
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup()
                                    .add(jLabel16)
                                    .add(jLabel15)
                                    .add(jLabel26)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.RELATED, 6, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel29)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup()
                                    .add(txtVl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(txtSaldo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, txtData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(GroupLayout.LEADING, txtNumero, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                                        .add(4, 4, 4)
                                        .add(labSub)
                                        .add(3, 3, 3)
                                        .add(txtSub, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 6, GroupLayout.PREFERRED_SIZE)
                                .add(pnlCorpoLayout.createParallelGroup()
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel27)
                                        .add(360, 360, 360)
                                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                                    .add(GroupLayout.TRAILING, jScrollPane1)
                                    .add(GroupLayout.TRAILING, pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .add(6, 6, 6))
            );
            pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup()
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .add(txtSub, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .add(labSub))
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel16)
                            .add(txtData, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel26))
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel29)
                            .add(txtVl, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .add(14, 14, 14)
                        .add(pnlCorpoLayout.createParallelGroup()
                            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel27))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(19, Short.MAX_VALUE))
            );
        }
        add(pnlCorpo, BorderLayout.CENTER);
        // JFormDesigner - End of component initialization//GEN-END:initComponents
    }

    /**
     * Enter in the history area also moves focus on, through proximoFoco.
     */
    private void txtHistoricoKeyPressed(KeyEvent e) {
        proximoFoco(e.getKeyChar());
    }

    private void txtVlKeyPressed(KeyEvent e) {
        proximoFoco(e.getKeyChar());
    }

    private void txtDataKeyPressed(KeyEvent e) {
        proximoFoco(e.getKeyChar());
    }

    private void txtSubKeyPressed(KeyEvent e) {
        proximoFoco(e.getKeyChar());
    }

    private void txtNumeroKeyPressed(KeyEvent e) {
        proximoFoco(e.getKeyChar());
       }

    private void txtNumeroKeyReleased(KeyEvent e) {
        // While a number with sub-commitments is being retyped, an empty sub field is hidden and
        // reset to 0 so the next lookup targets NUMERO 0.
        if (subempenho && txtSub.getText().length() == 0) {
            exibirSubempenho(false);
            txtSub.setText("0");
        }
    }

    private void formFocusGained(FocusEvent e) {
        // Whenever the form gains focus, the cursor goes to the commitment number.
        txtNumero.requestFocus();
    }

    /**
     * Runs on leaving the number field with an integer in it; other text is left alone. It rejects
     * unknown numbers, rejects fully paid ones in entry mode, and for a number with
     * sub-commitments opens an empty sub field and moves focus there so txtSubFocusLost performs
     * the second lookup.
     */
    private void txtNumeroFocusLost(FocusEvent e) {
        boolean limpar = false;
        
        if (Util.isInteger(txtNumero.getText())) {
            
            if ( !selecionarEmpenho() ) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
            else if ( isInsercao() && isPago() ) {                                                
                JOptionPane.showMessageDialog(this, "Empenho está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
            else if (subempenho) {
                exibirSubempenho(true);
                txtSub.setText("");
                txtSub.requestFocus();
                // Value is cleared until a sub-number has been chosen and looked up.
                txtVl.setText("");
            }
            
            // A rejected number resets every field the lookup filled, and id_regempenho is set
            // back to -1.
            if (limpar) {
                txtNumero.setText("");                
                id_regempenho = -1;
                selecionarDespesa();
                txtSub.setText("0");
                txtNumero.requestFocus();
                txtVl.setText("");
                txtSaldo.setText("");
                labFornecedor.setText("");
                txtHistorico.setText("");
                exibirSubempenho(false);
            }
        }
    }

    /**
     * Second lookup with the typed sub-number; an unknown one clears the field and returns focus
     * to it.
     */
    private void txtSubFocusLost(FocusEvent e) {
        boolean limpar = false;
      
        if (Util.isInteger(txtSub.getText())) {
            if ( !selecionarEmpenho() ) {
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe !", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
        }
        
        if (limpar) {
            txtSub.setText("");
            txtSub.requestFocus();
            txtVl.setEditable(true);
        }
        else {
            // Value stays editable unless the sub-number is an integer other than 0, so annulling
            // a sub-commitment keeps the full balance selecionarEmpenho proposed. Example: "2"
            // locks the field, while "0" or an empty field leaves it editable.
            txtVl.setEditable(!Util.isInteger(txtSub.getText()) || !isAnulacaoDeSubempenho());
        }
        
    }
    
    private void txtSubKeyReleased(KeyEvent e) {
    }

    private void txtHistoricoFocusGained(FocusEvent e) {
        // Scrolls the panel so the history area is visible when it takes focus.
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }

    private void labAjuda1MouseClicked(MouseEvent e) {
        // Opens the help page in the browser.
        Util.abrirURL("http://wiki.example/helpwiki/index.php/Contabilidade/Anula\u00e7\u00f5es "
                + "de Empenhos Extra Or\u00e7ament\u00e1rios");
    }

    /**
     * Save & New: aplicar from the base class; on success the form is reset for another entry,
     * otherwise an error shows only when the base recorded a message.
     */
    private void btnIncluirActionPerformed(ActionEvent e) {
        if (aplicar()){
            novoRegistro();
        }else if(getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent e) {
        // Closes without saving; fechar still runs the callback.
        fechar();
    }

    /**
     * Save & Close: same save path as Save & New, then the reset and fechar, which also runs the
     * callback.
     */
    private void btnSalvarActionPerformed(ActionEvent e) {
        if (aplicar()){
            novoRegistro();
            fechar();
        }else if(getUltimaMsgErro() != null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }
    
    // JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
    private JPanel pnlCorpo;
    private JLabel jLabel15;
    private EddyNumericField txtNumero;
    private EddyFormattedTextField txtData;
    private JLabel jLabel16;
    private JLabel jLabel27;
    private JScrollPane jScrollPane1;
    private JTextArea txtHistorico;
    private EddyNumericField txtVl;
    private JLabel jLabel29;
    private JLabel labSub;
    private EddyNumericField txtSub;
    private EddyNumericField txtSaldo;
    private JLabel jLabel26;
    private JPanel jPanel1;
    /**
     * Supplier name of the source row, set by selecionarEmpenho.
     */
    private JLabel labFornecedor;
    /**
     * Expense ficha text, set by selecionarDespesa.
     */
    private JLabel labFicha;
    private JPanel pnlBaixo;
    private JButton btnSalvar;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private EddyLinkLabel labAjuda1;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
