/*
 * Form for recording an annulment of an 'EMO' empenho or an 'SEO' sub-empenho. The user types the
 * empenho number and, where needed, the sub-number. selecionarEmpenho then loads the original row,
 * fills id_regempenho, id_ficha, id_compra and id_fornecedor, shows the remaining balance, and on
 * insert proposes that balance as a negative value. salvar validates dates and amounts, and
 * camposExtrasInserir and camposExtrasSalvar supply the columns of the new CONTABIL_EMPENHO row.
 * The antes and apos methods carry the annulment into liquidações, retentions, adiantamentos and
 * purchase and RCMS items. All of these read the ids loaded by selecionarEmpenho, so that method
 * must have run for the typed number before any save step.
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
import comum.cadastro.Despesa;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoEmpenhoAnulado;
import relatorio.RptEmissaoSubEmpenhoAnula;

/**
 * Bound through the base constructor to table CONTABIL_EMPENHO with key column ID_REGEMPENHO. The
 * constructor and several checks branch on isInsercao to tell a new annulment from an edit of an
 * existing annulment row.
 */
public class EmpenhoOrcamentarioAnulaCad extends ModeloCadastro{
    private Acesso acesso;
    /**
     * Key values given to the constructor. Element 0 is the ID_REGEMPENHO of the annulment row
     * being edited, and exibirHistorico, salvar, fichaComSaldo and fichaComSaldoFuturo concatenate
     * it into SQL. This is only meaningful in edit mode.
     */
    private String[] chave_valor;
    private Callback callback;

    /**
     * Stays true until the constructor has loaded the record. While it is true, selecionarDespesa
     * returns at once, so the expense labels are never filled from an id_regempenho that is not
     * loaded yet.
     */
    private boolean iniciando = true;

    /**
     * Ficha of the original empenho, set by selecionarEmpenho. The two ficha balance checks use
     * it, and camposExtrasInserir writes it as ID_FICHA of the new row.
     */
    private int id_ficha;

    /**
     * True when the typed empenho number has at least one 'SEO' row. It decides whether the
     * sub-number field is shown and whether getDataReferencia filters by the typed sub-number.
     */
    private boolean subempenho;
    /**
     * ID_REGEMPENHO of the original 'EMO' or 'SEO' row being annulled, not of the annulment row
     * itself. It is -1 when the typed number matched nothing. Nearly every query in this class
     * filters on it.
     */
    private int id_regempenho;
    /**
     * Fornecedor of the original row, copied by camposExtrasInserir into ID_FORNECEDOR of the
     * annulment.
     */
    private int id_fornecedor;
    /**
     * Purchase of the original row, or 0 when there is none. A value of 0 skips all purchase and
     * RCMS handling in antesInserir and aposInserir.
     */
    private int id_compra;
    /**
     * Adiantamento id, exercise and órgão are stored by isAdiantamento as a side effect and read
     * by getValorAdiantamento and estornarAdiantamento. Until isAdiantamento has found a row they
     * keep their defaults of 0 and null.
     */
    private int id_adiantamento;
    private int id_exercicio_adianta;
     private String id_orgao_adianta;
     /**
      * Outcome of the analytic purchase annulment. cancelarOFeRCMS_Analitico sets it to true
      * before opening DlgAnulaOF and returns whatever it holds afterwards. The public setter lets
      * code holding this form change it in between.
      */
     private boolean retornoCancelarOFeRCMS_Analitico;
     
     /**
      * Purchase and RCMS item ids returned by DlgAnulaOF during antesInserir, which aposInserir
      * links to the annulment row one by one. antesInserir replaces both lists with new empty ones
      * on every call, so ids from an earlier save are never linked again.
      */
     private List<Integer> ids_itemCompra = new ArrayList();
     private List<Integer> ids_itemRcms = new ArrayList();
     
     /**
      * Value of the record before an edit. inserirValoresCampos sets it from the loaded field. On
      * an edit, fichaComSaldo and fichaComSaldoFuturo overwrite it with Funcao.getSaldoEmpenhado,
      * and aposAlterar then matches liquidação annulments against whatever value it holds at that
      * point.
      */
     double vl_anterior;

    /**
     * Builds the form and prepares it for one of two modes. For a new record it clears every
     * field, sets the sub-number to 0 and hides it. For an edit it loads the stored row, locks the
     * number and sub-number so the record cannot be pointed at another empenho, reloads the
     * original empenho for balance and labels, and shows the stored history.
     */
    public EmpenhoOrcamentarioAnulaCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        initComponents();

        setRoot(pnlCorpo);

        preencherCombos();

        if(isInsercao()){
            Util.limparCampos(pnlCorpo);
            
            // Sub-number 0 means the whole empenho is annulled. Several methods run
            // Integer.parseInt on this field, so it must always hold an integer.
            txtSub.setText("0");

            iniciando = false;

            txtSub.setVisible(false);
            labSub.setVisible(false);
        }else{
            // The value field carries the column name VALOR only while the stored row is copied
            // into the form, so the stored amount appears in it. It is unnamed again right after,
            // and camposExtrasSalvar writes VALOR explicitly.
            txtValor.setName("VALOR");
            inserirValoresCampos();
            txtValor.setName(null);
            // Cleared before selecionarEmpenho runs, so the selecionarDespesa call inside it fills
            // the expense labels instead of returning early.
            iniciando = false;

            txtNumero.setEditable(false);
            txtSub.setEditable(false);
            
            txtNumero.setFocusable(false);
            txtSub.setFocusable(false);

            // Recomputes the ids and balance from the stored number and sub-number. Since
            // isInsercao is false here, selecionarEmpenho does not overwrite the loaded value or
            // history.
            selecionarEmpenho();

            exibirSubempenho(subempenho);
            exibirHistorico();
        }
    }

    /**
     * Shows or hides the button bar holding Salvar & Novo, Salvar & Fechar, Cancelar and Ajuda.
     */
    public void exibirPnlInferior(boolean exibir){
        pnlBaixo.setVisible(exibir);
    }

    /**
     * Reads the history of the edited annulment row, cut to its first 1000 characters, the same
     * limit txtHistoricoFocusLost applies while typing. It relies on chave_valor[0], so it is only
     * valid in edit mode.
     */
    private void exibirHistorico() {
        String sql =
                "select LEFT(HISTORICO,1000) from CONTABIL_EMPENHO where ID_REGEMPENHO = " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        txtHistorico.setText(qry.getString(1));
    }

    /**
     * The callback is run by fechar after the base close; with none set, closing does nothing
     * extra.
     */
    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Resets the form after a successful save so that another annulment can be typed. It clears
     * the key, clears the fields, unlocks the number and sub-number, sets the sub-number back to 0
     * and restores the date typed for the previous record.
     */
    private void novoRegistro(){
        String ultData = txtData.getText();
        setChaveValor(null);

        Util.limparCampos(pnlCorpo);
        txtNumero.requestFocus();
        txtNumero.setEditable(true);
        txtSub.setEditable(true);
        
        txtNumero.setFocusable(true);
        txtSub.setFocusable(true);

        txtSub.setText("0");

        // The date was saved before Util.limparCampos cleared the panel and is written back here.
        txtData.setText(ultData);
        
        txtValor.setEditable(true);
    }

    /**
     * True, with an alert, when the typed date is earlier than the latest CONTABIL_PAGAMENTO date
     * of the empenho, counting payments and payment annulments alike. With no payment rows the
     * count test returns false first, so the max(DATA) comparison only runs when a date exists.
     * Example: last payment on the 20th, annulment typed on the 18th, gives the alert and true.
     */
    private boolean isDataAnulacaoMenorPagamento() {
        if(getQtdPagamento()== 0){return false;}
        String sql = "select max(DATA) from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        if (Util.parseBrStrToDate(txtData.getText()).getTime() < qry.getDate(1).getTime()) {
            Util.mensagemAlerta("A data da anulação do empenho é menor que a data do pagamento ou anulação do pagamento (" + Util.parseSqlToBrDate(qry.getDate(1)) + ")!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the date rules in order, and the first one that fails shows its own message. The
     * month must be the open competence month, the year the competence year, the date not before
     * the original empenho date, and not before the last payment. Any exception, such as an
     * unparsable date or no original row, is reported as "Data inválida!" and returns false.
     */
    private boolean isDataValida(){
        try{
            String sql = "SELECT DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
            Vector v = acesso.getMatrizPura(sql);

            // The original empenho date is read through id_regempenho. When selecionarEmpenho
            // found nothing, v.get(0) throws and the catch below handles it.
            Date data_emp = Util.extrairDate(((Object[]) v.get(0))[0]);
            Date data = Util.parseBrStrToDate(txtData.getText());
            
            if(Util.getMes(data) != Global.Competencia.mes){
                JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }else if(Util.getAno(data) != Global.Competencia.ano){
                JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }else if(data.getTime() < data_emp.getTime()){
                JOptionPane.showMessageDialog(this, "Data inferior ao do empenho\\sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }else if(isDataAnulacaoMenorPagamento()){
                return false;
            }else{
                return true;
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(this, "Data inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Ficha balance at the annulment date. vl_disponivel is orcada[0] minus orcada[1], and the
     * typed value is negative, so on insert the test becomes vl_disponivel + |value| ≥ 0. Example:
     * vl_disponivel 100 and value -300 give 100 - (-300) = 400 ≥ 0, so true. On edit, the empenho
     * saldo from Funcao.getSaldoEmpenhado is stored in vl_anterior and taken out of the value
     * first.
     */
    private boolean fichaComSaldo(){
        double[] orcada = Funcao.getOrcadaDespesaContabilReservaAnual(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Integer.parseInt(txtNumero.getText()), Util.parseSqlDate(txtData.getText()), Global.validarDtHomologa);
        double vl_disponivel = orcada[0] - orcada[1];
        double vl = Util.parseBrStrToDouble(txtValor.getText());

        if (isInsercao()) {
            return (vl_disponivel - vl >= 0);
        } else {
            vl_anterior = Funcao.getSaldoEmpenhado(acesso.getConexao(), Integer.parseInt(chave_valor[0]));
            return ((vl_disponivel - (vl - vl_anterior)) >= 0);
        }
    }

    /**
     * Same test as fichaComSaldo. It passes Integer.MAX_VALUE as the empenho number and the last
     * day of the exercise instead of the typed number and date. salvar requires both checks to
     * pass.
     */
    private boolean fichaComSaldoFuturo(){
        double[] orcada = Funcao.getOrcadaDespesaContabilReservaAnual(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Integer.MAX_VALUE, Util.parseSqlDate("31/12/" + Global.exercicio), Global.validarDtHomologa);
        double vl_disponivel = orcada[0] - orcada[1];
        double vl = Util.parseBrStrToDouble(txtValor.getText());

        if (isInsercao()) {
            return (vl_disponivel - vl >= 0);
        } else {
            vl_anterior = Funcao.getSaldoEmpenhado(acesso.getConexao(), Integer.parseInt(chave_valor[0]));
            return ((vl_disponivel - (vl - vl_anterior)) >= 0);
        }
    }
    /**
     * Validation before the row is written; returning false stops the save. The order is: number
     * present, sub-number present, isDataValida, value negative, value within the empenho balance,
     * then ficha balances and retentions. Each failure shows its own message, and the buttons end
     * up enabled whatever the outcome.
     */
    @Override
    public boolean salvar(){
        boolean out = true;
        final boolean habilitando = true;
        final boolean desabilitando = false;
        
        btnIncluir.setEnabled(habilitando);
        btnSalvar.setEnabled(habilitando);
        
        
        
        if (txtNumero.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o número do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            
            btnIncluir.setEnabled(habilitando);
        btnSalvar.setEnabled(habilitando);
        } else if (txtSub.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o número do sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            
            btnIncluir.setEnabled(habilitando);
            btnSalvar.setEnabled(habilitando);
        } else if (!isDataValida()) {
            out = false;
            
            btnIncluir.setEnabled(habilitando);
            btnSalvar.setEnabled(habilitando);
        } else {
            double vl;
            // vl is the typed value with its sign flipped, so a proper annulment, which is typed
            // negative, gives vl > 0. Example: -150 gives vl 150 and passes, while 0 or 150 gives
            // vl ≤ 0 and the save is refused.
            if ((vl = Util.parseBrStrToDouble(txtValor.getText()) * -1) <= 0) {
                JOptionPane.showMessageDialog(this, "O valor da anulação deve ser menor que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
                
                btnIncluir.setEnabled(habilitando);
                btnSalvar.setEnabled(habilitando);
            } else {
                double saldo;
                // txtSaldo holds the balance computed by selecionarEmpenho. Example: a balance of
                // 100 with vl 150 enters this branch.
                if (vl > (saldo = Util.parseBrStrToDouble(txtSaldo.getText()))) {
                    boolean msg = true;

                    // On an edit, the balance already includes this record's own stored annulment,
                    // because getVlAnula sums every 'EOA' and 'SOA' row. Subtracting its negative
                    // stored VALOR adds that amount back. Example: balance 100 and stored -80 give
                    // 180, so vl 150 is accepted.
                    if (!isInsercao()) {
                        String sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + chave_valor[0];
                        EddyDataSource.Query qry = acesso.newQuery(sql);
                        qry.next();

                        saldo -= qry.getDouble(1);

                        if (saldo < vl) {
                            msg = true;
                        } else {
                            msg = false;
                        }
                        
                        btnIncluir.setEnabled(habilitando);
                        btnSalvar.setEnabled(habilitando);
                    }

                    // msg stays true on insert, so on insert an amount above the balance is always
                    // refused.
                    if (msg) {
                        JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser maior que o saldo do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                        out = false;
                        
                        btnIncluir.setEnabled(habilitando);
                        btnSalvar.setEnabled(habilitando);
                    } else {
                        out = true;
                        
                        btnIncluir.setEnabled(habilitando);
                        btnSalvar.setEnabled(habilitando);
                    }
                } else if (fichaComSaldo() && fichaComSaldoFuturo()) {
                    if (!verificaValorRetencao()){
                        out = false;
                        
                        btnIncluir.setEnabled(habilitando);
                        btnSalvar.setEnabled(habilitando);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Saldo da ficha insuficiente!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    out = false;
                    
                    btnIncluir.setEnabled(habilitando);
                    btnSalvar.setEnabled(habilitando);
                }
            }
        }
        
        btnIncluir.setEnabled(habilitando);
        btnSalvar.setEnabled(habilitando);
        
        return out;
    }

    /**
     * True when any retention is tied, through a liquidação, to the empenho being annulled in the
     * current exercise and órgão. aposInserir only asks about annulling retentions in that case.
     */
    private boolean existeRetencao() {
        boolean out = false;

        String sql = "SELECT * FROM CONTABIL_EMPENHO E \n" +
                     "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                     "INNER JOIN CONTABIL_RETENCAO R ON R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n" +
                     "WHERE E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                     "AND L.ID_REGEMPENHO = " + id_regempenho;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()){
            out = true;
        }

        return out;
    }

    /**
     * Refuses an annulment that would leave the net liquidated amount below the retained amount.
     * It takes the newest non-annulment liquidação and sums the retentions tied to it, together
     * with retentions of this empenho that have no liquidação. It then sums every liquidação row
     * of the empenho, annulments included.
     */
    private boolean verificaValorRetencao(){
        String sql = "select first 1 ID_LIQUIDACAO from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = "+id_regempenho+" and ANULACAO = 'N' order by 1 desc";
        Integer id_liquidacao = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);
        
        // AND binds tighter than OR, so the condition reads as (ID_REGEMPENHO = x and
        // ID_LIQUIDACAO is null) or ID_LIQUIDACAO = y, still limited to the órgão and exercise.
        sql = "SELECT SUM(VALOR) AS RETENCOES FROM CONTABIL_RETENCAO WHERE " +
              "(ID_REGEMPENHO = " + id_regempenho + " and ID_LIQUIDACAO is null or ID_LIQUIDACAO = " + id_liquidacao + ") AND " +
              "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        double vl_retencao = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);

        sql = "select sum(VALOR) from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + id_regempenho;
        double vl_liquidacao = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);

        double vl_anular = Util.parseBrStrToDouble(txtValor.getText());

        // The check is skipped when nothing is retained, nothing is liquidated, or the annulment
        // cancels the whole liquidated sum. Example: liquidated 1000, retained 100, value -950.
        // Then 1000 - 100 + 0.005 is truncated to 900.00, and 900.00 + -950 = -50 < 0, so the save
        // is refused. With -1000 the sum is zero and the check is skipped.
        if (vl_retencao > 0 && vl_liquidacao != 0 && (vl_liquidacao + vl_anular) != 0) {
            if (Util.truncarValor(((vl_liquidacao - vl_retencao) + 0.005), 2) + vl_anular < 0) {
                Util.mensagemAlerta("Valor da retenção supera o valor liquidado após a anulação, Verifique as retenções!");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Treats the empenho as paid when the sum of its payments equals its VALOR exactly, compared
     * as doubles. Example: VALOR 1000 with payments of 600 and 400 counts as paid, and
     * txtNumeroFocusLost then refuses a new annulment.
     */
    private boolean isPago() {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        Vector matriz = acesso.getMatrizPura(sql);
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        matriz = acesso.getMatrizPura(sql);
        double vl_empenho = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        if (vl_pago == vl_empenho) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts every payment row of the loaded empenho, payment annulments included, since there is
     * no ANULACAO filter.
     */
    private int getQtdPagamento() {
        String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        Vector matriz = acesso.getMatrizPura(sql);

        return Util.extrairInteiro(((Object[]) matriz.get(0))[0]);
    }

    /**
     * Fills the unit, resource, expense and licitação labels from the ficha of the loaded empenho.
     * The labels are cleared when id_regempenho is -1 or the query returns no row. It does nothing
     * while the constructor is still loading.
     */
    private void selecionarDespesa(){
        if(iniciando){
            return;
        }

        boolean limpar = false;

        if(id_regempenho == -1){
            limpar = true;
        }

        if(!limpar){
            String sql = "SELECT U.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE, \n" +
                         "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n" +
                         "D.ID_DESPESA || ' - ' || D.NOME AS DESPESA,\n" +
                         "E.ID_LICITACAO, E.ID_PROCESSO\n" +
                         "FROM CONTABIL_FICHA_DESPESA F\n" +
                         "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n" +
                         "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n" +
                         "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                         "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = F.ID_FICHA AND E.ID_ORGAO = F.ID_ORGAO AND E.ID_EXERCICIO = F.ID_EXERCICIO\n" +
                         "WHERE E.ID_REGEMPENHO = " + id_regempenho ;

            Vector matriz = acesso.getVector(sql);

            if(!matriz.isEmpty()){
                Object[] lin = (Object[]) matriz.get(0);

                labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
                labRecurso.setText(lin[1].toString());
                labFicha.setText(Util.mascarar(Despesa.mascara + '*', Util.extrairStr(lin[2])));
                // ID_LICITACAO can come back empty or as the text "null"; in both cases the
                // licitação label stays empty.
                if(Util.extrairStr(lin[3]).equals("")||Util.extrairStr(lin[3]).equals("null")){
                    labLicitacao.setText("");
                }else{
                    labLicitacao.setText("Licitação: "+Util.mascarar("####/####", Util.extrairStr(lin[3]))+" Processo: "+Util.extrairStr(lin[4]));
                }
            }else{
                limpar = true;
            }
        }

        if(limpar){
            labUnidade.setText("");
            labRecurso.setText("");
            labFicha.setText("");
            labLicitacao.setText("");
        }
    }
    
    /**
     * Opens DlgAnulaOF so that the purchase items of this 'EMO' empenho can be annulled
     * analytically. The flag returned starts true and can be changed through the public setter
     * while the dialog is open. antesInserir and antesAlterar throw when it ends false. When no
     * purchase row matches, an error is shown and false is returned without opening the dialog.
     */
    private boolean cancelarOFeRCMS_Analitico(){
       setRetornoCancelarOFeRCMS_Analitico(true);
       
       try{
            // ID_ESTOQUE comes from the RCMS when there is one, otherwise from a purchase item.
            // FIRST 1 keeps a single row even though the join with COMPRA_ITEM gives one row per
            // item.
            String sql = "select FIRST 1 c.ID_COMPRA, a.ID_EMPENHO, COALESCE(r.ID_ESTOQUE, CI.ID_ESTOQUE) AS ID_ESTOQUE \n" +
                            "from CONTABIL_EMPENHO A\n" +
                            "inner join COMPRA C ON C.ID_COMPRA = A.ID_COMPRA AND C.ID_EXERCICIO = A.ID_EXERCICIO AND C.ID_ORGAO = A.ID_ORGAO\n" +
                            "inner join COMPRA_ITEM CI ON C.ID_COMPRA = CI.ID_COMPRA AND C.ID_EXERCICIO = CI.ID_EXERCICIO AND C.ID_ORGAO = CI.ID_ORGAO\n" +
                            "left join RCMS r ON r.ID_RCMS = c.ID_RCMS AND r.ID_EXERCICIO = c.ID_EXERCICIO AND r.ID_ORGAO = c.ID_ORGAO\n" +
                            "where a.TIPO_DESPESA = 'EMO' and a.ID_EMPENHO = " + txtNumero.getText() + " and a.ID_EXERCICIO = " + Global.exercicio + " and a.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                int id_compra = qry.getInt("ID_COMPRA");
                Integer id_estoque= qry.getInt("ID_ESTOQUE");
                double valor = txtValor.getDoubleValue();

                // The dialog receives the purchase, the stock, the typed negative value, this form
                // and the original row id. A ParseException from reading the value leads to the
                // catch below, which sets the flag to false.
                DlgAnulaOF dlg = new DlgAnulaOF(acesso, id_compra, id_estoque, valor, this, id_regempenho);
                dlg.setVisible(true);
            } else {
                Util.mensagemErro("Falha ao cancelar OFe RCMS analítico.");
                return false;
            }
        } catch (ParseException ex) {
            Util.mensagemErro("Falha ao cancelar OFe RCMS analítico.");
            setRetornoCancelarOFeRCMS_Analitico(false);
            ex.printStackTrace();
        }
       
       return retornoCancelarOFeRCMS_Analitico;
   }
    
    /**
     * Public so that code holding a reference to this form can set the outcome that
     * cancelarOFeRCMS_Analitico returns.
     */
    public void setRetornoCancelarOFeRCMS_Analitico(boolean retorno){
        retornoCancelarOFeRCMS_Analitico = retorno;
    }

    /**
     * Opens DlgAnulaRetencao for the given liquidação with the typed negative value. Exceptions
     * are printed or logged and not rethrown, so aposInserir carries on afterwards.
     */
    private void cancelarRetencao(int id_liquidacao) {
        try {
            double valor = txtValor.getDoubleValue();

            DlgAnulaRetencao dlg = new DlgAnulaRetencao(acesso, id_liquidacao, valor);
            dlg.setVisible(true);
        } catch (ParseException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Logger.getLogger(EmpenhoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Annuls a purchase in one lump, used by aposInserir for partial annulments. It adds one
     * purchase item, one RCMS item with its supplier row, and the two link rows to the annulment
     * empenho. It returns false at the first missing row or failed insert, and rows already
     * inserted by that point are not removed here.
     */
    private boolean cancelarOFeRCMS(){
        boolean out = true;

        // Goes from the row with id_regempenho to the 'EMO' or 'SEO' row with the same empenho and
        // sub-number, to get its purchase and empenho number.
        String sql = "SELECT E.ID_COMPRA, E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA in ('EMO', 'SEO')\n" +
                     "WHERE A.ID_REGEMPENHO = " + id_regempenho;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(!qry.next()){
            return false;
        }
        if(qry.getObject("ID_COMPRA") == null){
            return false;
        }

        int id_compra = qry.getInt("ID_COMPRA");
        int id_empenho = qry.getInt("ID_EMPENHO");

        // The key is taken from the GEN_ID_ITEMCOMPRA generator before the insert so that it can
        // be reused in the link row at the end.
        int id_item = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_ITEMCOMPRA");

        // With quantity 1 and the unit price equal to the value, the item total matches the
        // annulled amount. Both carry the typed sign, so annulling -300 adds an item of 1 × -300.
        sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, QUANTIDADE, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DESCRICAO, VL_UNITARIO, VALOR, CONTROLE_OF) VALUES (" +
                id_item + ", " +
                1 + ", " +
                id_compra + ", " +
                Global.exercicio + ", " +
                Util.quotarStr(Global.Orgao.id) + ", " +
                "'ANULADO CONFORME EMPENHO No. " + id_empenho + "', " +
                Util.parseBrStrToDouble(txtValor.getText()) + ", " +
                Util.parseBrStrToDouble(txtValor.getText()) + ", " +
                Util.quotarStr("N") +
                ")";

        System.out.println(sql);

        if(!acesso.executarSQLDireto(sql)){
            Util.erro("Não foi possivel anular of No."+id_compra, acesso.getUltimaMensagem());
            return false;
        }

        // Looks up the RCMS of the purchase and the first supplier row of that RCMS. A purchase
        // without an RCMS returns false after the purchase item was already inserted.
        sql = "SELECT FIRST 1 C.ID_RCMS, F.ID_FORNECEDOR FROM COMPRA C\n" +
                     "INNER JOIN RCMS_FORNECEDOR F ON F.ID_EXERCICIO = C.ID_EXERCICIO AND F.ID_ORGAO = C.ID_ORGAO AND F.ID_RCMS = C.ID_RCMS\n" +
                     "WHERE C.ID_COMPRA = " + qry.getInt("ID_COMPRA")+" AND C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND C.ID_EXERCICIO = "+Global.exercicio;

        qry = acesso.newQuery(sql);
        if(!qry.next()){
            return false;
        }
        if(qry.getObject("ID_RCMS") == null){
            return false;
        }

        int id_rcms = qry.getInt("ID_RCMS");
        int id_forne = qry.getInt("ID_FORNECEDOR");

        // This key becomes ID_REGRCMS of both the RCMS item and its supplier row, and is linked to
        // the empenho at the end.
        int id_regrcms = Acesso.generatorFirebird(acesso.getConexao(), "GEN_RCMS_ITEM");
        
        sql = "INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, DESCRICAO, UNIDADE) VALUES (" +
              id_regrcms + ", " +
              id_rcms + ", " +
              Global.exercicio + ", " +
              Util.quotarStr(Global.Orgao.id) + ", " +
              "'ANULADO CONFORME EMPENHO No. " + id_empenho + "', '')";

        if(!acesso.executarSQLDireto(sql)){
            Util.mensagemAlerta("Nao foi possivel anular a RCMS No."+id_rcms+", verifique se realmente o empenho não tem RCMS.");
            return false;
        }

        sql = "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VALOR, VENCEDOR, ID_COMPRA) VALUES (" +
                id_regrcms + ", " +
                id_rcms + ", " +
               Global.exercicio + ", " +
                Util.quotarStr(Global.Orgao.id) + ", " +
                id_forne + ", " +
                Util.parseBrStrToDouble(txtValor.getText()) + ", " +
                "'S', " +
                id_compra +
                ")";
        
        if(!acesso.executarSQLDireto(sql)){
            Util.mensagemAlerta("Nao foi possivel anular a RCMS No."+id_rcms+", verifique se realmente o empenho não tem RCMS.");
            return false;
        }
        
        /* Chamando metodo para pegar o id do item */
        int id_empenho_item = getEmpenhoItem();
        // The link points at the highest 'EOA' ID_REGEMPENHO with this empenho number in the
        // exercise, so it references an annulment row rather than the original. id_regempenho is
        // the fallback when no row comes back, and an exception leaves 0.
        int regempenho = 0;
        sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                  "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                  "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                  "AND TIPO_DESPESA = 'EOA'";
        
        try {
            ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
            if(rsRegempenho.next())
                regempenho = rsRegempenho.getInt(1);
            else
                regempenho = id_regempenho;
        } catch (Exception e) {
        }
        
        
        
        // ID_EMPENHO_ITEM is the maximum plus one, computed by getEmpenhoItem just before this
        // insert, not a generator value.
        sql = "INSERT INTO CONTABIL_EMPENHO_COMPRA_ITEM (ID_EMPENHO_ITEM, ID_REGEMPENHO, ID_ITEMCOMPRA) VALUES ("+id_empenho_item+", "+regempenho+", "+id_item+")";
        if(!acesso.executarSQLDireto(sql)){
            Util.erro("Não foi possivel relacionar o empenho com a compra.", acesso.getUltimaMensagem());
            return false;
        }
        
        /* Chamando o metodo para pegar o id iten empenho para relacionar com o rcms */
        int id_item_empenho = getItemEmpenho();
        // Same lookup as for the purchase link, repeated for the RCMS link. The RCMS item id comes
        // from getItemEmpenho.
        int cod_regempenho = 0;
        
        sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                  "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                  "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                  "AND TIPO_DESPESA = 'EOA'";
        
        try {
            ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
            if(rsRegempenho.next())
                cod_regempenho = rsRegempenho.getInt(1);
            else
                cod_regempenho = id_regempenho;
        } catch (Exception e) {
        }
        
        sql = "INSERT INTO CONTABIL_EMPENHO_RCMS_ITEM (ID_ITEM_EMPENHO, ID_REGEMPENHO, ID_ITEMRCMS) VALUES ("+id_item_empenho+", "+cod_regempenho+", "+id_regrcms+")";
        if(!acesso.executarSQLDireto(sql)){
            Util.erro("Não foi possivel relacionar o empenho com o rcms.", acesso.getUltimaMensagem());
            return false;
        }

        return out;
    }
    
    /**
     * Annuls a purchase item by item, used by aposInserir when the annulment covers the whole
     * empenho value. Each positive purchase item is copied with the unit price and value negated
     * and the quantity kept, and is also written as an RCMS item with the quantity negated.
     * Example: an item of 5 × 20 = 100 gives a purchase item of 5 × -20 = -100 and an RCMS item of
     * -5 × -20. It returns false at the first failure, and items handled before that keep their
     * rows.
     */
    private boolean cancelarOFeRCMS2(){
       boolean out = true;
       
       String sql = "SELECT E.ID_COMPRA, E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA in ('EMO', 'SEO')\n" +
                     "WHERE A.ID_REGEMPENHO = " + id_regempenho;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(!qry.next()){
            return false;
        }
        if(qry.getObject("ID_COMPRA") == null){
            return false;
        }

        int id_compra = qry.getInt("ID_COMPRA");
        int id_empenho = qry.getInt("ID_EMPENHO");
       
       // Only items with VALOR > 0 are copied, so the negative items written by earlier annulments
       // are never copied again.
       sql = "SELECT * FROM COMPRA_ITEM  WHERE ID_COMPRA = " + id_compra+"\n"+
                "AND ID_EXERCICIO = "+ Global.exercicio +"\n"+
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n"+
                "AND VALOR > 0";
       
       EddyDataSource.Query qryCompra = acesso.newQuery(sql);
       
       // Lança cada item da compra com valores negativos, anulando-o na OF e na RCMS
       while (qryCompra.next()) {
           
           double quantidade = qryCompra.getDouble("quantidade");
           String material = qryCompra.getString("id_material");
           String unidade = qryCompra.getString("unidade");
           String descricao = qryCompra.getString("descricao");
           double unitario = qryCompra.getDouble("vl_unitario") *-1;
           double valor = qryCompra.getDouble("valor")*-1;
           int id_estoque =  qryCompra.getInt("id_estoque");
           
           // Each pass takes a fresh GEN_ID_ITEMCOMPRA key, which is used in the insert and in the
           // link row of the same pass.
           int id_item = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_ITEMCOMPRA");

                sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, QUANTIDADE, ID_MATERIAL, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR, ID_COMPRA, ID_EXERCICIO, ID_ORGAO,ID_ESTOQUE, CONTROLE_OF, DESCONTO) VALUES (" +
                        id_item + ", " +
                        quantidade + ", " +
                        "'" + String.valueOf(material).replace("'", "''") + "', " +
                        Util.quotarStr(unidade) + ", " +
                        Util.quotarStr(descricao) + ", " +
                        unitario + ", " +
                        valor + ", " +
                        id_compra + ", " +
                        Global.exercicio + ", " +
                        Util.quotarStr(Global.Orgao.id) + ", " +
                        "'" + id_estoque + "', " +
                        Util.quotarStr("N") + ", " +
                        Util.quotarStr("N") +
                        ")";

          System.out.println(sql);

                if(!acesso.executarSQLDireto(sql)){
                    Util.erro("Não foi possivel anular of No."+id_compra, acesso.getUltimaMensagem());
                    return false;
                }

                sql = "SELECT FIRST 1 C.ID_RCMS, F.ID_FORNECEDOR FROM COMPRA C\n" +
                             "INNER JOIN RCMS_FORNECEDOR F ON F.ID_EXERCICIO = C.ID_EXERCICIO AND F.ID_ORGAO = C.ID_ORGAO AND \n" +
                             "F.ID_RCMS = C.ID_RCMS WHERE C.ID_COMPRA = " +id_compra+ "\n"+
                             " AND C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND C.ID_EXERCICIO = "+ Global.exercicio;

                qry = acesso.newQuery(sql);
                if(!qry.next()){
                    return false;
                }
                if(qry.getObject("ID_RCMS") == null){
                    return false;
                }

                int id_rcms = qry.getInt("ID_RCMS");
                int id_forne = qry.getInt("ID_FORNECEDOR");
                
                // The RCMS item gets the quantity negated, while the purchase item keeps it
                // positive. Both get the negated unit price, and the supplier row gets the negated
                // value.
                double qtd = quantidade * -1;
                
                int id_regrcms = Acesso.generatorFirebird(acesso.getConexao(), "GEN_RCMS_ITEM");

                sql = "INSERT INTO RCMS_ITEM (ID_REGRCMS, QUANTIDADE, UNIDADE, DESCRICAO, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, VL_UNITARIO) VALUES (" +
                         id_regrcms + ", " +
                        qtd + ", " +
                       Util.quotarStr(unidade) + ", " +
                        Util.quotarStr(descricao) + ", " +
                        id_rcms + ", " +
                        Global.exercicio + ", " +
                        Util.quotarStr(Global.Orgao.id) + ", " +
                        "'" + String.valueOf(material).replace("'", "''") + "', " +
                        unitario + ")";
                
                if(!acesso.executarSQLDireto(sql)){
                    Util.mensagemAlerta("Nao foi possivel anular a RCMS No."+id_rcms+", verifique se realmente o empenho não tem RCMS.");
                    return false;
                }
                
                sql = "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VALOR, VENCEDOR, ID_COMPRA) VALUES (" +
                             id_regrcms + ", " +
                            id_rcms + ", " +
                            Global.exercicio + ", " +
                            Util.quotarStr(Global.Orgao.id) + ", " +
                             id_forne + ", " +
                             valor + ", " +
                            "'S', " +
                             id_compra + ")";
                
                if(!acesso.executarSQLDireto(sql)){
                    Util.mensagemAlerta("Nao foi possivel anular a RCMS No."+id_rcms+", verifique se realmente o empenho não tem RCMS.");
                    return false;
                }
                
                /* Chamando metodo para pegar o id do item */
                int id_empenho_item = getEmpenhoItem();
                // Each item is linked to the highest 'EOA' row of this empenho number, looked up
                // again on every pass. id_regempenho is the fallback, as in cancelarOFeRCMS.
                int regempenho = 0;
                
                sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                          "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                          "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                          "AND TIPO_DESPESA = 'EOA'";
                
                try {
                    ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
                    if(rsRegempenho.next())
                        regempenho = rsRegempenho.getInt(1);
                    else
                        regempenho = id_regempenho;
                } catch (Exception e) {
                }
                
                
                
                sql = "INSERT INTO CONTABIL_EMPENHO_COMPRA_ITEM (ID_EMPENHO_ITEM, ID_REGEMPENHO, ID_ITEMCOMPRA) VALUES ("+
                           id_empenho_item+", "+
                          regempenho+", "+
                          id_item+")";
                if(!acesso.executarSQLDireto(sql)){
                    Util.erro("Não foi possivel relacionar o empenho com a compra.", acesso.getUltimaMensagem());
                    return false;
                }

                /* Chamando o metodo para pegar o id iten empenho para relacionar com o rcms */
                int id_item_empenho = getItemEmpenho();
                int cod_regempenho = 0;

                sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                          "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                          "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                          "AND TIPO_DESPESA = 'EOA'";

                try {
                    ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
                    if(rsRegempenho.next())
                        cod_regempenho = rsRegempenho.getInt(1);
                    else
                        cod_regempenho = id_regempenho;
                } catch (Exception e) {
                }

                sql = "INSERT INTO CONTABIL_EMPENHO_RCMS_ITEM (ID_ITEM_EMPENHO, ID_REGEMPENHO, ID_ITEMRCMS) VALUES ("+
                        id_item_empenho+", "+
                        cod_regempenho+", "+
                        id_regrcms+")";
                if(!acesso.executarSQLDireto(sql)){
                    Util.erro("Não foi possivel relacionar o empenho com o rcms.", acesso.getUltimaMensagem());
                    return false;
                }
       }
       return out;
    }

    /**
     * Decides whether the typed amount covers the whole VALOR of the given row. It returns true
     * unless the amount, with its sign flipped, is less than VALOR. Example: VALOR 1000 typed as
     * -1000 gives true (total), and typed as -400 gives false. If the query fails, valorEmp stays
     * 0 and any positive amount gives true.
     */
    private boolean verificaAnulacaoTotal(int id_regempenho) {
        boolean retorno = true;
        double valorAnulacao = Util.parseBrStrToDouble(txtValor.getText()) * -1;
        double valorEmp = 0.0;
        String sql = "SELECT valor FROM CONTABIL_EMPENHO\n" +
                "WHERE ID_REGEMPENHO = " + id_regempenho + "\n" +
                "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
            if (rsRegempenho.next()) {
                valorEmp = rsRegempenho.getDouble(1);
            }
        } catch (Exception e) {
        }
        if (valorAnulacao < valorEmp) {
            retorno = false;
        }
        return retorno;
    }

    private void preencherCombos(){
        
    }

    /**
     * Runs before the annulment row is written. For a whole-empenho annulment (sub-number 0) with
     * a purchase, it decides whether the purchase items go through the analytic dialog. The dialog
     * is used when CONTROLE_OF is 'S', or when no item has a flag and Global.anularOF is set.
     * aposInserir applies the complementary test ('N', or no flag with Global.anularOF unset).
     */
    public void antesInserir() {
        ids_itemCompra = new ArrayList();
        ids_itemRcms = new ArrayList();
        if (Integer.parseInt(txtSub.getText()) == 0 && id_compra > 0) {

            String controleOF = "SELECT CONTROLE_OF FROM COMPRA_ITEM\n"
                    + " WHERE ID_COMPRA  = " + id_compra + "\n"
                    + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + " AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + " AND CONTROLE_OF is not null\n"
                    + " group by CONTROLE_OF";
            EddyDataSource.Query qry2 = acesso.newQuery(controleOF);
            // The query groups by CONTROLE_OF, so each distinct flag is one row. With two or more
            // distinct flags, nothing is done here.
            if (qry2.getRowCount() <= 1) {
                String controle = "";
                if (qry2.next()) {
                    controle = qry2.getString("CONTROLE_OF");
                }
                if ((controle.isEmpty() && Global.anularOF) || controle.equalsIgnoreCase("S")) {
                    if (!cancelarOFeRCMS_Analitico()) {
                        // Throwing here aborts the insert, and the exception carries the message.
                        throw new java.lang.RuntimeException("Operação não será salva.");
                    }

                    // The item ids chosen in the dialog are read from static getters of DlgAnulaOF
                    // and linked to the new row in aposInserir.
                    ids_itemCompra = DlgAnulaOF.getIds_itemcompra();
                    ids_itemRcms = DlgAnulaOF.getIds_itemrcms();
                }
            }
        }
    }
    
    /**
     * Runs after the annulment row exists. It returns the value to a pending adiantamento, creates
     * a liquidação annulment and offers to annul retentions, annuls purchase and RCMS items, links
     * the items chosen in antesInserir and offers to print. A failed liquidação insert returns at
     * once and skips every later step.
     */
    @Override
    public void aposInserir(){
        
        
        // isAdiantamento runs first and stores the adiantamento ids that estornarAdiantamento
        // needs. The estorno is done only when no payment reaches the empenho through a
        // liquidação.
        if(isAdiantamento(id_regempenho)&& isAdiantamentoNaoPago()){
           estornarAdiantamento();
        }
        
        // Reads the 'EMO' row with sub-number 0 for this empenho, with its fornecedor and the
        // aplicação of its ficha.
        String sql = "SELECT E.ID_REGEMPENHO, E.ID_FORNECEDOR, FH.ID_APLICACAO FROM CONTABIL_EMPENHO A\n" +
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = 0 AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA = 'EMO'\n" +
                     "LEFT JOIN CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "WHERE A.ID_REGEMPENHO = " + id_regempenho;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();

        int id_fornecedor = qry.getInt(2);
        String id_aplicacao = qry.getString(3);

        String nome_aplicacao;
        String id_detalhe;
        String vencimento;
        String historico;
        String id_contraparte = null;

        // Which liquidação columns are read depends on the exercise. Below the threshold in this
        // test it reads the liquidação's own ID_APLICACAO, and otherwise the ID_CONTRAPARTIDA of
        // the expense subelement. Further down, the insert column is chosen between ID_APLICACAO
        // and ID_APLICACAO13 by the same threshold.
        if(Global.exercicio < 2013){
            sql = "SELECT ID_APLICACAO, ID_DETALHE, VENCIMENTO, HISTORICO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;
        }else{
            sql = "SELECT d.ID_CONTRAPARTIDA, l.ID_DETALHE, l.VENCIMENTO, l.HISTORICO from CONTABIL_LIQUIDACAO l inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO where e.ID_REGEMPENHO = " + id_regempenho;
        }

        qry = acesso.newQuery(sql);
        // The liquidação and retention handling only runs when the empenho has at least one
        // liquidação row.
        if(qry.next()){
            id_contraparte = qry.getString(1);
            id_detalhe = qry.getInt(2) > 0 ? qry.getString(2) : "0";
            vencimento = Util.parseSqlDate(Util.parseSqlToBrDate(qry.getString(3)));
            historico = Util.quotarStr(qry.getString(4));

            if (Global.exercicio < 2013) {
                nome_aplicacao = "ID_APLICACAO";
            } else {
                nome_aplicacao = "ID_APLICACAO13";
            }

            sql = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;

            qry = acesso.newQuery(sql);
            qry.next();

            double vl_liq = qry.getDouble(1);

            // A liquidação annulment is only considered when the net liquidated sum is positive.
            // qry_liq holds the newest non-annulment liquidação, whose columns are copied.
            if(vl_liq > 0){
                sql = "select ID_LIQUIDACAO, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + " AS ID_APLICACAO, ID_DETALHE, VENCTO_RETENCAO, SERIE, CEI from CONTABIL_LIQUIDACAO\n" +
                      "where ID_LIQUIDACAO = (select max(ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO = " + id_regempenho + ")";

                EddyDataSource.Query qry_liq = acesso.newQuery(sql);
                qry_liq.next();

                // chave becomes ID_LIQUIDACAO of the new annulment liquidação and of every
                // retention copied below.
                int chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
                double vl_new_liq = Util.parseBrStrToDouble(txtValor.getText());
                String dataReferencia = getDataReferencia();

                //Valida anulação de liquidação
                String sql_valida = "SELECT COALESCE(COUNT(cp.ID_PAGTO),0) AS qtde_anl_pag\n" +
                                    "FROM CONTABIL_PAGAMENTO cp \n" +
                                    "INNER JOIN CONTABIL_LIQUIDACAO cl ON cl.ID_REGEMPENHO=cp.ID_REGEMPENHO\n" +
                                    "WHERE cp.ID_REGEMPENHO = " + id_regempenho + "\n" +
                                    "AND cp.ANULACAO = 'S'\n" +
                                    "AND cp.VALOR = " + vl_new_liq + "\n" +
                                    "AND cl.ANULACAO = 'S'\n" +
                                    "AND cl.VALOR = " + vl_new_liq;

                // Counts payment annulments and liquidação annulments of this empenho whose value
                // equals the typed amount. When any such pair exists, the liquidação annulment is
                // taken as already made and none is inserted. Example: a -300 payment annulment
                // and a -300 liquidação annulment already exist, so typing -300 inserts nothing.
                EddyDataSource.Query qry_liq_valida = acesso.newQuery(sql_valida);

                boolean anula_liq = true;

                if(qry_liq_valida.next()){
                    if(qry_liq_valida.getInt(1) > 0){
                        anula_liq = false;
                    }
                }

                if(anula_liq){
                    // The new liquidação has ANULACAO 'S', the annulment date, the typed negative
                    // value and the operator login. Document, history, due dates, aplicação,
                    // detail, series and CEI come from the newest liquidação, and DATA_REFERENCIA
                    // comes from getDataReferencia.
                    sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + ", ID_DETALHE, VENCTO_RETENCAO, DT_EMISSAO, SERIE, CEI, DATA_REFERENCIA) values (" +
                        chave + ", " + id_regempenho + ", 'S', " + Util.parseSqlDate(txtData.getText()) + ", " + Util.quotarStr(qry_liq.getObject("DOCUMENTO")) + ", " + Util.quotarStr(qry_liq.getObject("HISTORICO")) + ", " + vl_new_liq + ", " +
                        Util.parseSqlDate(qry_liq.getDate("VENCIMENTO")) + ", " + Util.quotarStr(Global.Usuario.login) + ", 'N', " + Util.quotarStr(qry_liq.getObject("ID_PATRIMONIO")) + ", " + Util.quotarStr(qry_liq.getObject("INCORPORAR")) + ", " + qry_liq.getInt("ID_APLICACAO") + ", " + qry_liq.getInt("ID_DETALHE") + ", " +
                        Util.parseSqlDate(qry_liq.getDate("VENCTO_RETENCAO")) + ", " + null + ", " + Util.quotarStr(qry_liq.getObject("SERIE")) + ", " + Util.quotarStr(qry_liq.getObject("CEI")) + ", " + dataReferencia + " )";

                    // On failure the method returns here, so retentions, purchase annulment, item
                    // links and printing are all skipped.
                    if(!acesso.executarSQL(sql)){
                        Util.erro("Falha ao recriar liquidação. Termine o processo manualmente.", acesso.getUltimaMensagem());
                        return;
                    }
                }

                // Retention annulment runs only when retentions exist and the user confirms.
                if(existeRetencao()){
                    if(Util.confirmado("Deseja anular as retenções automaticamente?")){
                        double vl_anula = Util.parseBrStrToDouble(txtValor.getText());
                        /*insere o registro de retenção*/
                        sql = "select ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, VENCIMENTO, USUARIO, COD_GPS, ID_CONTRATO, ID_CEI from CONTABIL_RETENCAO where ID_LIQUIDACAO = " + qry_liq.getInt("ID_LIQUIDACAO");
                        EddyDataSource.Query qry_retencao = acesso.newQuery(sql);

                        double total_retencao = 0;

                        while(qry_retencao.next()){
                            int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
                            double valor_retencao = qry_retencao.getDouble("VALOR") * -1;
                            sql =  "insert into CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, VENCIMENTO, " +
                            "USUARIO, COD_GPS, ID_CONTRATO, ID_CEI, ID_LIQUIDACAO, ID_RETENCAO)" +
                            " values (" +
                            qry_retencao.getInt("ID_REGEMPENHO") + ", "+qry_retencao.getInt("ID_EXERCICIO") + ", "+Util.quotarStr(qry_retencao.getObject("ID_ORGAO")) +
                            ", "+qry_retencao.getInt("ID_EXTRA") + ", "+valor_retencao+", "+Util.parseSqlStr(qry_retencao.getString("TIPO_FICHA")) +
                            ", "+Util.parseSqlDate(qry_retencao.getDate("VENCIMENTO"))+", "+Util.parseSqlStr(qry_retencao.getString("USUARIO")) +
                            ", "+(qry_retencao.getObject("COD_GPS") != null ? qry_retencao.getInt("COD_GPS") : "null")+
                            ", "+(qry_retencao.getObject("ID_CONTRATO") != null ? Util.quotarStr(qry_retencao.getObject("ID_CONTRATO")) : "null")+
                            ", "+qry_retencao.getInt("ID_CEI")+", "+chave+", "+id_retencao+")";
                            System.out.println("\nINSERE EM RETENCAO EmpenhoOrcamentarioAnulaCad");
                            if(!acesso.executarSQL(sql)){
                                Util.erro("Falha ao recriar retenção. Termine o processo manualmente.", acesso.getUltimaMensagem());
                            }
                            // total_retencao adds the original positive values, so it is positive
                            // whenever at least one retention was read.
                            total_retencao += qry_retencao.getDouble("VALOR");
                        }
                        try {
                            try {
                                // Runs once after the loop, with ID_REGEMPENHO taken from the
                                // retention query. It creates the 'EEA' rows for extra empenhos
                                // that originate from that row.
                                anulaEmpenhoExtra(acesso.getConexao(), qry_retencao.getInt("ID_REGEMPENHO"));
                            } catch (ParseException ex) {
                                Logger.getLogger(EmpenhoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } catch (SQLException ex) {
                            Logger.getLogger(EmpenhoOrcamentariaAnula.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // The retention adjustment dialog opens only when some retention was read
                        // and the truncated liquidated total differs from the truncated typed
                        // amount.
                        if((Util.truncarValor(vl_liq,2) != Util.truncarValor(vl_anula,2)) && total_retencao > 0){
                            cancelarRetencao(chave);
                        }
                    }
                }
            }
        }

        // Purchase and RCMS handling, item links and printing apply only to whole-empenho
        // annulments, with sub-number 0.
        if(Integer.parseInt(txtSub.getText()) == 0){

            if(id_compra > 0){
                String controleOF = "SELECT CONTROLE_OF FROM COMPRA_ITEM\n"
                        + " WHERE ID_COMPRA  = " + id_compra + "\n"
                        + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + " AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + " AND CONTROLE_OF is not null \n"
                        + " group by CONTROLE_OF ";
                EddyDataSource.Query qry2 = acesso.newQuery(controleOF);
                if (qry2.getRowCount() <= 1) {
                    String controle = "";
                    if (qry2.next()) {
                        controle = qry2.getString("CONTROLE_OF");
                    }
                    // This is the non-analytic path, the complement of the test in antesInserir. A
                    // total annulment copies every item negatively through cancelarOFeRCMS2, and a
                    // partial one adds a single lump item through cancelarOFeRCMS. Their return
                    // values are not acted on.
                    if ((!Global.anularOF && controle.isEmpty()) || controle.equalsIgnoreCase("N")) {
                        if (verificaAnulacaoTotal(id_regempenho)) {
                            if (!cancelarOFeRCMS2()) {
                            }
                        } else {
                            if (!cancelarOFeRCMS()) {
                            }
                        }
                    }

                }
            }
                    
            // Links each purchase item chosen in DlgAnulaOF to the annulment row. The empenho
            // number is read from the original row, and the highest 'EOA' row of that number is
            // used, with id_regempenho as the fallback. A failed link is reported and the loop
            // moves on.
            if (!ids_itemCompra.isEmpty()) {
                for (int i = 0; i < ids_itemCompra.size(); i++) {
                    
                    /* Chamando o metodo para pegar o iten empenho */
                    int id_empenho_item = getEmpenhoItem();
                    int regempenho = 0;
                    int id_empenho = 0;
                    
                    try{
                        sql = "SELECT E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                                      "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND\n" +
                                      "E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA in ('EMO', 'SEO')\n" +
                                      "WHERE A.ID_REGEMPENHO = " + id_regempenho;
                        qry = acesso.newQuery(sql);
                        if (qry.next()) {
                            id_empenho = qry.getInt("ID_EMPENHO");
                        }

                        sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                              "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                              "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                              "AND TIPO_DESPESA = 'EOA'";
                        ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
                        if (rsRegempenho.next()) {
                            regempenho = rsRegempenho.getInt(1);
                        }else{
                            regempenho = id_regempenho;
                        }
                    }catch(Exception e){
                    }
                    
                    sql = "INSERT INTO CONTABIL_EMPENHO_COMPRA_ITEM (ID_EMPENHO_ITEM, ID_REGEMPENHO, ID_ITEMCOMPRA) VALUES ("+
                              id_empenho_item+", "+
                              regempenho+", "+
                              ids_itemCompra.get(i)+")";
                    
                    if(!acesso.executarSQLDireto(sql)){
                        Util.erro("Não foi possivel relacionar o empenho com a compra.",  acesso.getUltimaMensagem());
                    }

                }
            }
            
            // Same linking for the RCMS items chosen in the dialog. The item ids come from
            // getItemEmpenho, and the table is CONTABIL_EMPENHO_RCMS_ITEM.
            if (!ids_itemRcms.isEmpty()) {
                for (int i = 0; i < ids_itemRcms.size(); i++) {
                    
                    /* Chamando o metodo para pegar o id item empenho */
                    int id_item_empenho = getItemEmpenho();
                    int cod_regempenho = 0;
                    int id_empenho = 0;
                    
                    try{
                        sql = "SELECT E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                                      "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND\n" +
                                      "E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA in ('EMO', 'SEO')\n" +
                                      "WHERE A.ID_REGEMPENHO = " + id_regempenho;
                        qry = acesso.newQuery(sql);
                        if (qry.next()) {
                            id_empenho = qry.getInt("ID_EMPENHO");
                        }

                        sql = "SELECT MAX(id_regempenho) FROM CONTABIL_EMPENHO\n" +
                              "WHERE ID_EMPENHO = " + id_empenho + "\n" +
                              "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                              "AND TIPO_DESPESA = 'EOA'";
                        ResultSet rsRegempenho = acesso.createStatement().executeQuery(sql);
                        if (rsRegempenho.next()) {
                            cod_regempenho = rsRegempenho.getInt(1);
                        }else{
                            cod_regempenho = id_regempenho;
                        }
                    }catch(Exception e){
                    }
                    
                    sql = "INSERT INTO CONTABIL_EMPENHO_RCMS_ITEM (ID_ITEM_EMPENHO, ID_REGEMPENHO, ID_ITEMRCMS) VALUES ("+
                              id_item_empenho+", "+
                              cod_regempenho+", "+
                              ids_itemRcms.get(i)+")";
                    
                    if(!acesso.executarSQLDireto(sql)){
                        Util.erro("Não foi possivel relacionar o empenho com a rcms.",  acesso.getUltimaMensagem());
                    }

                }
            }
        
        // Printing is offered only under the sub-number 0 branch and only when
        // Global.imprimirEmpenhoSubempenho is set.
        if(Global.imprimirEmpenhoSubempenho){
                imprimirEmpenho();
            }
        }
    }

    /**
     * Handles each 'EME' extra empenho whose ID_ORIGEM_EXTRA is the given row and whose origin has
     * a liquidação annulment. For each one it inserts an 'EEA' row with VALOR negated, VL_ORIGINAL
     * kept, NUMERO 0 and COMP_ALTERACAO one above COMP_CADASTRO. Example: an EME value of 50 gives
     * an EEA row with VALOR -50 and VL_ORIGINAL 50. Subelement and ficha come from the 'EMO' row
     * with the same ID_EMPENHO.
     */
    private void anulaEmpenhoExtra(Connection c, int idRegempenho) throws SQLException, ParseException{

        int compCadastro = 0;
        int idLiquidacao = 0;
        int idOrigemExtra = 0;
        int idFornecedor = 0;
        int idExtra = 0;
        String idEmpenho = "";
        String tipoDespesa = "";
        String historico = "";
        String origem = "";
        String documento = "";
        double valorLiquidacao =0;

        //Verificar se existe extra
        String sql_liquida = "SELECT E.ID_EMPENHO, E.TIPO_DESPESA, E.VALOR, E.NUMERO, E.ID_SUBELEMENTO, \n" +
                        "E.ID_FICHA, E.ID_FORNECEDOR, E.COMP_CADASTRO, L.ID_LIQUIDACAO, E.ID_ORIGEM_EXTRA, E.HISTORICO, E.ORIGEM, \n" +
                        "E.DOCUMENTO, E.ID_EXTRA \n" +
                        "FROM CONTABIL_EMPENHO AS E \n" +
                        "INNER JOIN CONTABIL_LIQUIDACAO AS L ON L.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA \n" +
                        "WHERE E.ID_ORIGEM_EXTRA = " + idRegempenho + "\n" +
                        "AND L.ANULACAO LIKE 'S' \n" +
                        "AND E.TIPO_FICHA LIKE 'E' \n"+
                        "AND E.TIPO_DESPESA LIKE 'EME' \n"+
                        "AND E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Column 3 (E.VALOR) goes into valorLiquidacao, and columns 4, 5 and 6 are read by the
        // query but not used in the loop.
        EddyDataSource.Query qry = acesso.newQuery(sql_liquida);

        while(qry.next()){
            idEmpenho = qry.getString(1);
            tipoDespesa = qry.getString(2);
            valorLiquidacao = qry.getDouble(3);
            idFornecedor = qry.getInt(7);
            compCadastro = qry.getInt(8);
            idLiquidacao = qry.getInt(9);
            idOrigemExtra = qry.getInt(10);
            historico = qry.getString(11);
            origem = qry.getString(12);
            documento = qry.getString(13);
            idExtra = qry.getInt(14);

            String sql_insert_programa = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EXERCICIO, ID_EMPENHO, ID_SUBELEMENTO, DATA, TIPO_DESPESA, ID_FORNECEDOR, HISTORICO, VALOR, VL_ORIGINAL, NUMERO, COMP_CADASTRO, COMP_ALTERACAO, TIPO_FICHA, ID_ORIGEM_EXTRA, ID_ORGAO, ID_FICHA, OPERADOR, ORIGEM, DOCUMENTO, ID_EXTRA) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            int registro = acesso.getPrimeiroValorInt(c,"select count(ID_EMPENHO) from CONTABIL_EMPENHO where ID_EXERCICIO = "+Global.exercicio
                    +" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id));

            if(registro >= 0){
                PreparedStatement ps = c.prepareStatement(sql_insert_programa);

                // Each row gets its own GEN_ID_REGEMPENHO key, taken on the connection passed in.
                int regempenho = Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");

                ps.setInt(1, regempenho);
                ps.setInt(2, Global.exercicio);
                ps.setString(3, idEmpenho);
                // When the 'EMO' row is not found, an alert is shown and the method returns,
                // skipping any remaining 'EME' rows.
                String sql = "select * from CONTABIL_EMPENHO where TIPO_DESPESA = 'EMO' and ID_EMPENHO = "+idEmpenho+" and ID_EXERCICIO = "+Global.exercicio;
                ResultSet rs = c.createStatement().executeQuery(sql);
                if(!rs.next()){
                    Util.mensagemAlerta("Empenho não localizado: "+idEmpenho);
                    return;
                }
                ps.setInt(4, rs.getInt("ID_SUBELEMENTO"));
                // Parsing txtData with dd/MM/yyyy throws ParseException for an invalid date, which
                // reaches the caller before executeUpdate runs.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date data = new Date();
                data.setTime(sdf.parse(txtData.getText()).getTime());

                ps.setDate(5, new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime()));
                ps.setString(6, "EEA");
                ps.setInt(7, idFornecedor);
                ps.setString(8, historico);
                ps.setDouble(9, valorLiquidacao*-1);
                ps.setDouble(10, valorLiquidacao);
                ps.setInt(11, 0);
                ps.setInt(12, compCadastro);
                ps.setInt(13, compCadastro+1);
                ps.setString(14, "E");
                ps.setInt(15, idOrigemExtra);
                ps.setString(16, Global.Orgao.id);
                ps.setInt(17, rs.getInt("ID_FICHA"));
                ps.setString(18, Global.Usuario.login);
                ps.setString(19, origem);
                ps.setString(20, documento);
                ps.setInt(21, idExtra);

                ps.executeUpdate();
                rs.getStatement().close();
            }
        }
    }
    
    /**
     * Returns the latest DATA among positive liquidações of the original row, in the form
     * Util.parseSqlDate produces, for use as DATA_REFERENCIA in the liquidação insert. It returns
     * an empty string when there is no such liquidação.
     */
    private String getDataReferencia(){
        String dataReferencia ="";
        String sql = "select distinct L.DATA FROM CONTABIL_EMPENHO E "
                + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO " + " WHERE E.ID_EMPENHO = " + txtNumero.getText()
                + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // When the empenho has sub-empenhos, the typed sub-number narrows the query to that one
        // row.
        if (subempenho) {
            sql += " AND E.NUMERO = " + txtSub.getText();
        }
        // Keeps only the 'EMO' row with sub-number 0 or an 'SEO' row with a non-zero sub-number,
        // and only positive liquidações. Descending order puts the newest date first.
        sql += " AND (E.TIPO_DESPESA in ('EMO') and E.NUMERO = 0 OR E.TIPO_DESPESA = 'SEO' and E.NUMERO <> 0)\n"
                + "and l.valor > 0\n"
                + "order by 1 desc";
         EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()){
          dataReferencia = Util.parseSqlDate(qry.getDate(1));  
        }
        return dataReferencia;
    }
    
    /*Verifica se é adiantamento*/
    private boolean isAdiantamento(int id_regempenho){
        // Looks for an adiantamento row on this empenho whose row is flagged ADIANTAMENTO 'S'. On
        // a hit it stores the adiantamento id, exercise and órgão in fields for
        // getValorAdiantamento and estornarAdiantamento. Query errors are printed and give false.
        boolean adiantamento = false;
        
        String sql = "SELECT A.ID_ADIANTAMENTO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_REGEMPENHO\n" +
                             "FROM CONTABIL_ADIANTAMENTO A\n" +
                             "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                             "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                             "WHERE E.ID_REGEMPENHO = " + id_regempenho + "\n" +
                             "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+
                             "AND E.ADIANTAMENTO = 'S'";
        
        try{
             ResultSet rs = acesso.createStatement().executeQuery(sql);
             if(rs.next()){
                 id_adiantamento = rs.getInt(1);
                 id_exercicio_adianta = rs.getInt(2);
                 id_orgao_adianta = rs.getString(3);
                 adiantamento = true;
             }
        }catch(Exception ex){
            ex.printStackTrace();
        }
      return adiantamento;  
    }
    
     /**
      * Returns the adiantamento id for the given empenho row without testing the ADIANTAMENTO
      * flag. It returns 0 when nothing is found or the query fails.
      */
     public int getChaveAdiantamento(int id_regempenho) {
        int chave = 0;
        String sql = "SELECT A.ID_ADIANTAMENTO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                chave = rs.getInt(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chave;
    }
     
     /*Retorna o valor adiantado*/
     public double getValorAdiantamento() {
        // Returns VALOR of the adiantamento identified by the fields isAdiantamento stored, or 0
        // when no row matches or the query fails.
        double  valor = 0;
        String sql = "SELECT A.VALOR\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND A.ID_ORGAO = " + Util.quotarStr(id_orgao_adianta) + "\n"
                + "AND A.ID_EXERCICIO = " + id_exercicio_adianta + "\n"
                + "AND A.ID_ADIANTAMENTO = " + id_adiantamento;
        
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                valor = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return valor;
    }

     /**
      * Adds the typed annulment value, which is negative, to the adiantamento VALOR.
      * getValorAdiantamento is queried twice, once for the test and once for the sum.
      */
     public void estornarAdiantamento(){
         
         double vl_anulacao = Util.parseBrStrToDouble(txtValor.getText());
        
         // Example: VALOR 500 and annulment -200 pass 500 ≥ -200, and VALOR becomes 300.
         if(getValorAdiantamento() >= vl_anulacao){
            double valor_adiantamento = getValorAdiantamento() + vl_anulacao;
            String sql = "UPDATE CONTABIL_ADIANTAMENTO SET VALOR = "+ valor_adiantamento+"\n"
                    + "WHERE ID_ADIANTAMENTO = "+id_adiantamento+"\n"
                    + "AND ID_EXERCICIO = "+id_exercicio_adianta+"\n"
                    + "AND ID_ORGAO = "+Util.quotarStr(id_orgao_adianta);
            
            try {
                if (!acesso.executarSQLDireto(sql)) {
        
                    Util.mensagemErro("Erro ao estornar adiantamento!");
        
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }     
         }      
    }
     
     /*Verifica se não existem pagamentos do adiantamento */
     public boolean isAdiantamentoNaoPago() {
        // Returns true when no payment row reaches the empenho through a liquidação, since any
        // joined row means something was paid. A query error leaves false, which blocks the
        // estorno in aposInserir.
        boolean ispago = false;
        String sql = "SELECT A.ID_ADIANTAMENTO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                ispago = false;
            }else{
                ispago = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ispago;
        
    }
    
    /**
     * Offers to print the annulment just saved.
     */
    private void imprimirEmpenho(){
        if(Util.confirmado("Deseja imprimir a anulação de empenho?")){
            // A non-zero sub-number prints the 'SOA' rows of that sub-empenho with
            // RptEmissaoSubEmpenhoAnula, with VALOR sign-flipped. Otherwise
            // RptEmissaoEmpenhoAnulado prints every 'EOA' row of the empenho number, with
            // EMO.VALOR as the original amount and E.VALOR as VL_ANULADO.
            if(!txtSub.getText().equals("0") && !txtSub.getText().equals("")){
                String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
                             "E.ID_CONVENIO, L.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO,\n" +
                             "E.HISTORICO, E.VALOR * -1 as VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE, EMO.ID_COMPRA, \n" +
                             "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, EMO.ID_SUBELEMENTO, E.VL_ORIGINAL, E.ID_PROCESSO, E.ID_LICITACAO, \n" +
                             "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, EMO.ID_COMPRA, E.ID_CONTRATO, \n" +
                              "FH.ID_REGFUNCAO, SEO.ID_REGEMPENHO, E.ID_FORNECEDOR\n" +
                             "FROM CONTABIL_EMPENHO E\n" +
                             "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                             "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                             "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                             "INNER JOIN CONTABIL_EMPENHO EMO ON EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.NUMERO = 0 AND EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.TIPO_DESPESA = 'EMO'\n" +
                             "INNER JOIN CONTABIL_EMPENHO SEO ON SEO.ID_ORGAO = E.ID_ORGAO AND SEO.ID_EXERCICIO = E.ID_EXERCICIO AND SEO.NUMERO = E.NUMERO AND SEO.ID_EMPENHO = E.ID_EMPENHO AND SEO.TIPO_DESPESA = 'SEO'\n" +
                             "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = SEO.ID_REGEMPENHO AND L.ANULACAO = 'N'\n" +
                             "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n" +
                             "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                             "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                             "AND E.TIPO_DESPESA = 'SOA'\n" +
                             "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                             "AND E.ID_EMPENHO = " + txtNumero.getText() + "\n" +
                             "AND E.NUMERO = " + txtSub.getText();
                

                RptEmissaoSubEmpenhoAnula rpt = new RptEmissaoSubEmpenhoAnula(null, acesso, false, sql);
                rpt.exibirRelatorio();

            }else{

                String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
                "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n" +
                "E.HISTORICO, EMO.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n" +
                "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n" +
                "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, E.VALOR AS VL_ANULADO, E.ID_REGEMPENHO\n" +
                "FROM CONTABIL_EMPENHO E\n" +
                "INNER JOIN CONTABIL_EMPENHO EMO ON EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.NUMERO = E.NUMERO AND EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.TIPO_DESPESA = 'EMO'\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n" +
                "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                     		 "WHERE E.TIPO_DESPESA = 'EOA'\n"+
                      		 "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                      		 "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"+
                      		 "AND E.ID_EMPENHO = " + txtNumero.getText();
                
                
                
                RptEmissaoEmpenhoAnulado rpt = new RptEmissaoEmpenhoAnulado(acesso, false, sql, "", "", "EOA", null);
                rpt.exibirRelatorio();
            }
        }
    }

    /**
     * After the base load, records the loaded value in vl_anterior so that aposAlterar can find
     * the liquidação annulment holding that amount.
     */
    @Override
    public void inserirValoresCampos(){
        super.inserirValoresCampos();
        
        vl_anterior = Util.parseBrStrToDouble(txtValor.getText());
    }
    
    /**
     * Opens DlgAnulaAdiantamento with the original and annulment row ids and the typed value.
     * Exceptions are printed or logged and not rethrown.
     */
    private void anularAdiantamento(int id_regempenho, int id_regempenhoAnula){
         try {
            double valor = txtValor.getDoubleValue();

            DlgAnulaAdiantamento dlg = new DlgAnulaAdiantamento(acesso, id_regempenho, valor, id_regempenhoAnula);
            dlg.setVisible(true);
        } catch (ParseException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            Logger.getLogger(EmpenhoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * When editing a whole-empenho annulment with Global.anularOF set, the analytic dialog must
     * succeed, or the thrown exception stops the update. Unlike antesInserir, it checks neither
     * id_compra nor CONTROLE_OF.
     */
    public void antesAlterar() {
        if (Integer.parseInt(txtSub.getText()) == 0 && Global.anularOF) {
            if(!cancelarOFeRCMS_Analitico()){
                throw new RuntimeException("Operação não será salva.");
            }
        }
    }
    
    /**
     * Keeps the liquidação annulment in step with the edited value. It finds the first annulment
     * liquidação of the empenho whose VALOR equals vl_anterior and sets it to the new typed value.
     * Example: vl_anterior -300 edited to -250 turns that row into -250. If no row matches,
     * nothing is updated.
     */
    public void aposAlterar() {
         String sql = "SELECT FIRST 1 ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho + " AND ANULACAO = 'S' AND VALOR = " + vl_anterior;

            EddyDataSource.Query qry = acesso.newQuery(sql);

            if (qry.next()) {
                int id_liquidacao = qry.getInt(1);

                sql = "SELECT ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao;

                qry = acesso.newQuery(sql);

                if (qry.next()) {
                    sql = "UPDATE CONTABIL_LIQUIDACAO SET VALOR = " + Util.parseSqlFloat(txtValor.getText()) + " WHERE ID_LIQUIDACAO = " + qry.getInt(1);

                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao atualizar anulação da liquidação.", acesso.getUltimaMensagem());
                    }
                }
            }
    }
    
    /**
     * Supplies the columns of the new annulment row that the form fields do not carry. The key
     * comes from GEN_ID_REGEMPENHO, and competence, fornecedor, ficha and operator are filled from
     * the form state. Subelement, type, licitação, process, purchase, contract and convênio are
     * copied from the original 'EMO' or 'SEO' row with the typed number and sub-number.
     */
    public CampoValor[] camposExtrasInserir(){
        int id_chave = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");

        // The array has 17 slots, and the last two are null when the original row has no contract
        // or convênio.
        CampoValor[] campos = new CampoValor[17];
        campos[0] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");

        String tipo_anula = "";

        // A non-zero sub-number makes this a 'SOA' row, and 0 makes it an 'EOA' row. getVlAnula,
        // imprimirEmpenho and the 'EOA' lookups in aposInserir all depend on this type.
        if(Integer.parseInt(txtSub.getText()) != 0){
            tipo_anula = "SOA";
        }else{
            tipo_anula = "EOA";
        }

        campos[2] = new CampoValor(tipo_anula, "TIPO_DESPESA");
        campos[3] = new CampoValor(txtValor.getText(), "VL_ORIGINAL");
        campos[4] = new CampoValor(id_chave + "", "ID_REGEMPENHO");
        campos[5] = new CampoValor(id_ficha + "", "ID_FICHA");
        campos[6] = new CampoValor(id_fornecedor + "", "ID_FORNECEDOR");
        campos[7] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");

        String sql = "SELECT ID_SUBELEMENTO, TIPO_EMPENHO, ID_LICITACAO, ID_PROCESSO, ID_COMPRA, ID_CONTRATO, ID_CONVENIO " +
                     " FROM CONTABIL_EMPENHO E " +
                     " WHERE E.ID_EMPENHO = " + txtNumero.getText() +
                     " AND E.ID_EXERCICIO = " + Global.exercicio +
                     " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND E.NUMERO = " + txtSub.getText() +
                     " AND E.TIPO_DESPESA IN ('EMO', 'SEO')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();


        campos[8] = new CampoValor(qry.getString("ID_SUBELEMENTO"), "ID_SUBELEMENTO");
        campos[9] = new CampoValor(qry.getString("TIPO_EMPENHO"), "TIPO_EMPENHO");
        campos[10] = new CampoValor(qry.getString("ID_LICITACAO"), "ID_LICITACAO");
        campos[11] = new CampoValor(qry.getString("ID_PROCESSO"), "ID_PROCESSO");
        campos[12] = new CampoValor(qry.getString("ID_COMPRA"), "ID_COMPRA");
        campos[13] = new CampoValor(Global.Usuario.login, "OPERADOR");
        campos[14] = new CampoValor("N", "IMPRESSO");
        // An empty contract or convênio string leaves the slot null, so no empty value is written
        // for it.
        campos[15] = qry.getString("ID_CONTRATO").length() > 0 ? new CampoValor(qry.getString("ID_CONTRATO"), "ID_CONTRATO") : null;
        campos[16] = qry.getString("ID_CONVENIO").length() > 0 ? new CampoValor(qry.getString("ID_CONVENIO"), "ID_CONVENIO") : null;

        return campos;
    }

    /**
     * Written on every save: the typed value as VALOR, today's competence from
     * Funcao.getCompetenciaHoje as COMP_ALTERACAO, and the history text.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[3];
        campos[0] = new CampoValor(txtValor.getText(), "VALOR");
        campos[1] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        campos[2] = new CampoValor(txtHistorico.getText(), "HISTORICO");
        return campos;
    }

    /**
     * The callback runs after the base close; with none set, nothing else happens.
     */
    @Override
    public void fechar(){
        super.fechar();

        if(callback != null){
            callback.acao();
        }
    }

    /**
     * True when any 'SEO' row exists for the typed number in the current exercise and órgão.
     */
    private boolean isEmpenhoSubempenhado(){
        String cond = "ID_EMPENHO = " + txtNumero.getText() + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA = 'SEO'";
        return acesso.nItens("CONTABIL_EMPENHO", cond) != 0;
    }

    private void exibirSubempenho(boolean exibir){
       if(exibir){
            txtSub.setVisible(true);
            labSub.setVisible(true);
        }else{
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }
    }

    /**
     * Sums the 'EOA' and 'SOA' annulment rows already stored for the typed number and sub-number.
     * Stored annulments are negative, so the sum is zero or below and lowers the balance in
     * selecionarEmpenho.
     */
    private double getVlAnula(){
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E " +
                     " WHERE E.ID_EMPENHO = " + txtNumero.getText() +
                     " AND E.ID_EXERCICIO = " + Global.exercicio +
                     " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND E.NUMERO = " + txtSub.getText() +
                     " AND E.TIPO_DESPESA IN ('EOA', 'SOA')";

        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
    }

    /**
     * Sub-number 0 means a whole-empenho annulment. parseInt throws if the field does not hold an
     * integer.
     */
    private boolean isAnulacaoDeSubempenho(){
        return Integer.parseInt(txtSub.getText()) != 0;
    }

    /**
     * For a whole-empenho annulment, returns the sum of 'SEO' and 'SOA' rows, which is the net
     * amount moved into sub-empenhos. For a sub-empenho annulment it returns 0.
     */
    private double getVlSubempenhado(){
        if(!isAnulacaoDeSubempenho()){
            String sql = "select sum(E.VALOR) from CONTABIL_EMPENHO E " +
                         " where E.ID_EMPENHO = " + txtNumero.getText() +
                         " and E.ID_EXERCICIO = "+Global.exercicio+" and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                         " and (E.TIPO_DESPESA = 'SEO' OR E.TIPO_DESPESA = 'SOA')";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();

            return qry.getDouble(1);
        }else{
            return 0;
        }
    }

    /**
     * Loads the original 'EMO' or 'SEO' row for the typed number and sub-number and sets the ids
     * the rest of the class relies on. When no row matches, it sets id_regempenho to -1 and
     * id_compra to 0, clears the labels and returns false. Any exception is rethrown as
     * RuntimeException.
     */
    private boolean selecionarEmpenho(){
        String sql = "SELECT F.NOME, E.ID_FICHA, E.VALOR, E.HISTORICO, E.ID_REGEMPENHO, E.ID_FORNECEDOR, E.ID_COMPRA FROM CONTABIL_EMPENHO E " +
                     " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO " +
                     " WHERE E.ID_EMPENHO = " + txtNumero.getText() +
                     " AND E.ID_EXERCICIO = " + Global.exercicio +
                     " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     " AND E.NUMERO = " + txtSub.getText() +
                     " AND (E.TIPO_DESPESA = 'SEO' OR E.TIPO_DESPESA = 'EMO')";

        System.out.println(sql);

        Vector matriz = acesso.getMatrizPura(sql);

        try {
            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);

                id_regempenho = Util.extrairInteiro(lin[4]);
                id_fornecedor = Util.extrairInteiro(lin[5]);
                labFornecedor.setText(lin[0].toString());
                id_ficha = Util.extrairInteiro(lin[1]);
                id_compra = Util.extrairInteiro(lin[6]);

                double vlAnula = getVlAnula();
                double vlSubempenhado = getVlSubempenhado();

                String sql_pag = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = "+id_regempenho;
                double vl_pago = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql_pag);
                
                // Balance = VALOR + earlier annulments - sub-empenhado - paid. Example: 1000 +
                // (-200) - 300 - 100 = 400. On insert the value field is proposed as -400, the
                // whole balance.
                double vl = Util.extrairDouble(lin[2]) + vlAnula - vlSubempenhado - vl_pago;

                if (isInsercao()) {
                    txtValor.setValue(vl * -1);
                }

                txtSaldo.setValue(vl);
                if (isInsercao()) {
                    txtHistorico.setText(Util.extrairStr(lin[3]));
                }
                // An empenho without sub-empenhos forces the sub-number to 0 and hides the field.
                subempenho = isEmpenhoSubempenhado();
                exibirSubempenho(subempenho);
                
                if(!subempenho){
                    txtSub.setText("0");
                }

                selecionarDespesa();

                return true;
            } else {
                id_regempenho = -1;
                id_compra = 0;

                selecionarDespesa();

                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException("Falha ao buscar empenho. " + e);
        }
    }

    /**
     * Enter moves focus to the next component of the window and other keys are ignored. Every
     * field's keyPressed handler calls this.
     */
    private void proximoFoco(char tecla){
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /* Metodo para pegar o codigo do item empenho */
    private int getEmpenhoItem(){
        // Next ID_EMPENHO_ITEM is the table maximum plus one, or 1 for an empty table through
        // COALESCE. Example: a maximum of 41 gives 42. A query error is logged and 1 is returned.
        int id = 1;
        String sql = "SELECT COALESCE(MAX(ID_EMPENHO_ITEM) + 1, 1)\n" +
                     "FROM CONTABIL_EMPENHO_COMPRA_ITEM";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                id = rs.getInt(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(EmpenhoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }

        return id;
    }

    /* Metodo para pegar codigo do item empenho para inserir no RCMS */
    private int getItemEmpenho(){
        // Same rule for ID_ITEM_EMPENHO of CONTABIL_EMPENHO_RCMS_ITEM: maximum plus one, or 1 when
        // the table is empty or the query fails.
        int id_item = 1;
        String sql = "SELECT COALESCE(MAX(ID_ITEM_empenho) + 1, 1)\n" +
                     "FROM CONTABIL_EMPENHO_RCMS_ITEM";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                id_item = rs.getInt(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(EmpenhoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }

        return id_item;
    }

    /**
     * Builds the layout. The top row holds number, sub-number and licitação, followed by date,
     * balance, value and history. Below them are a panel of fornecedor, expense, unit and resource
     * labels and the button bar. Field names such as ID_EMPENHO, DATA and NUMERO are the column
     * names, the same naming the constructor uses briefly for VALOR.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel27 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtHistorico = new JTextArea();
        txtValor = new EddyNumericField();
        jLabel29 = new JLabel();
        labSub = new JLabel();
        txtSub = new EddyNumericField();
        txtSaldo = new EddyNumericField();
        jLabel26 = new JLabel();
        jPanel1 = new JPanel();
        labFornecedor = new JLabel();
        labRecurso = new JLabel();
        labUnidade = new JLabel();
        labFicha = new JLabel();
        labLicitacao = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11));
        pnlCorpo.setPreferredSize(new Dimension(800, 425));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("SansSerif", Font.BOLD, 12));
        txtNumero.setIntegerOnly(true);
        // The number field is named after ID_EMPENHO and the sub-number after NUMERO. Both columns
        // appear in every lookup of the original row.
        txtNumero.setName("ID_EMPENHO");
        txtNumero.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNumeroActionPerformed(evt);
            }
        });
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });

        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data anulação:");

        jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Courier", Font.PLAIN, 12));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setWrapStyleWord(true);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("");
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        txtValor.setForeground(new Color(255, 0, 0));
        txtValor.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtValor.setName("");
        txtValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel29.setText("Valor anulado:");

        labSub.setFont(new Font("Dialog", Font.BOLD, 11));
        labSub.setText("-");

        txtSub.setDecimalFormat("");
        txtSub.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtSub.setIntegerOnly(true);
        txtSub.setName("NUMERO");
        txtSub.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSubKeyReleased(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtSubKeyPressed(evt);
            }
        });

        // The balance is read-only and not focusable, and only selecionarEmpenho and the clearing
        // code write to it.
        txtSaldo.setEditable(false);
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtSaldo.setName("");

        jLabel26.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel26.setText("Saldo empenho:");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setLayout(null);

        labFornecedor.setFont(new Font("Dialog", Font.BOLD, 14));
        labFornecedor.setText("Benefíciario");
        jPanel1.add(labFornecedor);
        labFornecedor.setBounds(3, 3, 420, 19);

        labRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        labRecurso.setForeground(new Color(0, 102, 0));
        labRecurso.setText("Recurso");
        jPanel1.add(labRecurso);
        labRecurso.setBounds(3, 65, 420, 15);

        labUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        labUnidade.setForeground(new Color(0, 0, 153));
        labUnidade.setText("Unidade");
        jPanel1.add(labUnidade);
        labUnidade.setBounds(3, 45, 420, 15);

        labFicha.setFont(new Font("Dialog", Font.BOLD, 11));
        labFicha.setForeground(new Color(204, 0, 0));
        labFicha.setText("Despesa");
        jPanel1.add(labFicha);
        labFicha.setBounds(3, 25, 420, 15);

        labLicitacao.setFont(new Font("Dialog", Font.BOLD, 11));
        labLicitacao.setText(".");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 153, 51));
        btnIncluir.setFont(new Font("Dialog", Font.BOLD, 11));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 114, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(27, 27, 27)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel27)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(1, 1, 1)
                                .add(jLabel26))
                            .add(jLabel16)
                            .add(jLabel29)
                            .add(jLabel15))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(labSub)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtSub, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labLicitacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, txtSaldo, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, txtValor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, txtData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(jScrollPane1)
                    .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(labSub, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(txtSub, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(labLicitacao, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(44, 44, 44)
                        .add(jLabel27))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel29)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(42, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Each field's keyPressed handler passes the key to proximoFoco, so Enter works like moving to
     * the next field.
     */
    private void txtHistoricoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtSubKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSubKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtSubKeyPressed

    private void txtNumeroKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * While the number is being typed, an empenho with sub-empenhos and an empty sub-number gets
     * the sub-number reset to 0 and hidden. This keeps parseInt on txtSub working until the
     * focus-lost handler decides again.
     */
    private void txtNumeroKeyReleased(KeyEvent evt){//GEN-FIRST:event_txtNumeroKeyReleased
        if(subempenho && txtSub.getText().length() == 0){
            exibirSubempenho(false);
            txtSub.setText("0");
        }
    }//GEN-LAST:event_txtNumeroKeyReleased

    /**
     * Whenever the form gains focus, focus moves to the empenho number.
     */
    private void formFocusGained(FocusEvent evt){//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * When focus leaves the number, the empenho is loaded. A number that does not exist, or on
     * insert one already fully paid, is refused and the form is cleared. For an empenho with
     * sub-empenhos, the sub-number and value are emptied and focus moves to the sub-number. Text
     * that is not an integer is ignored.
     */
    private void txtNumeroFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;

        if (Util.isInteger(txtNumero.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isInsercao() && isPago()) {
                JOptionPane.showMessageDialog(this, "Empenho pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }else{
                if(subempenho){
                    exibirSubempenho(true);
                    txtSub.setText("");

                    txtSub.requestFocus();
                    txtValor.setText("");
                }
            }

            if(limpar){
                txtNumero.setText("");
                id_regempenho = -1;
                selecionarDespesa();

                txtSub.setText("0");
                txtNumero.requestFocus();
                txtValor.setText("");
                txtSaldo.setText("");
                labFornecedor.setText("");
                txtHistorico.setText("");

                exibirSubempenho(false);
            }
        }
    }//GEN-LAST:event_txtNumeroFocusLost

    /**
     * Reloads the empenho with the chosen sub-number, and an unknown sub-number is cleared and
     * refocused. When the row is found, the value stays editable only for a whole-empenho
     * annulment. A sub-empenho annulment keeps the full balance proposed by selecionarEmpenho.
     */
    private void txtSubFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
        boolean limpar = false;

        if (Util.isInteger(txtSub.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
        }

        if(limpar){
            txtSub.setText("");
            txtSub.requestFocus();
            txtValor.setEditable(true);
        }else{
            txtValor.setEditable(!isAnulacaoDeSubempenho());
        }
    }//GEN-LAST:event_txtSubFocusLost

    private void txtSubKeyReleased(KeyEvent evt){//GEN-FIRST:event_txtSubKeyReleased
        
        
    }//GEN-LAST:event_txtSubKeyReleased

    private void txtHistoricoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * When only the day has been typed, leaving two digits once the mask is removed, the
     * competence month (zero-padded) and the exercise year are filled in. Example: day 15 with
     * competence month 3 becomes 15, then 03, then the exercise.
     */
    private void txtDataKeyReleased(KeyEvent evt){//GEN-FIRST:event_txtDataKeyReleased
        if(Util.desmascarar("  /  /    ", txtData.getText()).length() == 2){
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

    /**
     * Forces the sign: a positive amount is negated, so 250 becomes -250, and empty text is left
     * alone. salvar refuses any value that is not negative.
     */
    private void txtValorFocusLost(FocusEvent evt){//GEN-FIRST:event_txtValorFocusLost
        if(txtValor.getText().length() == 0){
            return;
        }

        try {
            if(txtValor.getDoubleValue() > 0){
                txtValor.setValue(txtValor.getDoubleValue() * -1);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }//GEN-LAST:event_txtValorFocusLost

    private void labAjuda1MouseClicked(MouseEvent evt){//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://help.vendor.example/helpwiki/index.php/Contabilidade/Anulações de Empenhos Orçamentários");

    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * aplicar runs the save cycle. On success the form is reset for another record; otherwise the
     * base's last error message, when there is one, is shown.
     */
    private void btnIncluirActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnIncluirActionPerformed
        if(aplicar()){
            novoRegistro();
        }else{
            if(getUltimaMsgErro() != null){
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void txtNumeroActionPerformed(ActionEvent evt){//GEN-FIRST:event_txtNumeroActionPerformed

    }//GEN-LAST:event_txtNumeroActionPerformed

    /**
     * Same as Salvar & Novo, but the form is then closed, which also runs the callback.
     */
    private void btnSalvarActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnSalvarActionPerformed
        if(aplicar()){
            novoRegistro();
            fechar();
        }else{
            if(getUltimaMsgErro() != null){
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Cuts the history to 1000 characters, the same length exibirHistorico reads back.
     */
    private void txtHistoricoFocusLost(FocusEvent evt){//GEN-FIRST:event_txtHistoricoFocusLost
        
        if(txtHistorico.getText() != null && txtHistorico.getText().length() > 1000){
            txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel29;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JLabel labFicha;
    private JLabel labFornecedor;
    private JLabel labLicitacao;
    private JLabel labRecurso;
    private JLabel labSub;
    private JLabel labUnidade;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtData;
    private JTextArea txtHistorico;
    private EddyNumericField txtNumero;
    /**
     * The balance computed by selecionarEmpenho is read back by salvar to cap the annulled amount.
     */
    private EddyNumericField txtSaldo;
    /**
     * Sub-number field, where 0 means the whole empenho. Its text goes straight into SQL and into
     * parseInt, so it must hold an integer.
     */
    private EddyNumericField txtSub;
    /**
     * Annulment amount, negative once txtValorFocusLost or selecionarEmpenho has set it. salvar,
     * the liquidação annulment and the purchase items all use it with that sign.
     */
    private EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables

}
