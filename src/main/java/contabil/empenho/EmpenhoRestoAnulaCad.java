/*
 * Swing form that records an annulment of a remaining-payable empenho or sub-empenho as a new
 * CONTABIL_EMPENHO row with a negative value. The user types an exercise year, an empenho number
 * and, when that empenho has sub-empenhos, a sub number. Focus-lost handlers call
 * selecionarEmpenho, which looks up the original EMR or SER row, keeps its register, supplier and
 * ficha ids in fields, and shows the remaining balance. salvar validates the entry,
 * camposExtrasInserir and camposExtrasSalvar supply the computed columns, and aposInserir posts a
 * matching negative liquidation when the original has one. camposExtrasInserir must run before
 * aposInserir, because it moves the original's register id into id_regempenho_ant. In edit mode
 * the constructor loads the saved row, locks the key fields and repeats the lookup to refill the
 * labels and balance.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EmpenhoRestoAnulaCad extends ModeloCadastro{
    private componente.Acesso acesso;
    /**
     * Key of the record being edited. chave_valor[0] is the ID_REGEMPENHO that exibirHistorico and
     * salvar read back in edit mode.
     */
    private String[] chave_valor;
    private boolean _novoRegistro;
    private Callback callback;
    private boolean mudando_valor = false;
    /**
     * True until the constructor has loaded its values; selecionarDespesa does nothing while it is
     * set.
     */
    private boolean iniciando = true;
    private int id_ficha;
    /**
     * Set by selecionarEmpenho. It is true when the typed empenho number has at least one SER row
     * with NUMERO above 0. salvar refuses to save unless it is true, and it decides whether the
     * sub field is shown.
     */
    private boolean subempenho;
    /**
     * Register id of the looked-up original row, or -1 after a failed lookup. camposExtrasInserir
     * overwrites it with the newly generated id of the annulment row.
     */
    private int id_regempenho;
    private int id_fornecedor;
    /**
     * Exercise year used as a filter in every lookup; taken from txtAno when that field loses
     * focus.
     */
    private int id_exercicio = 0;
    /**
     * Register id of the original row, copied aside by camposExtrasInserir so that isLiquidado and
     * aposInserir still reach the original after id_regempenho is replaced.
     */
    private int id_regempenho_ant;

    double vl_anterior;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda2;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labRecurso;
    private javax.swing.JLabel labSub;
    private javax.swing.JLabel labUnidade;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyNumericField txtAno;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextArea txtHistorico;
    private componente.EddyNumericField txtNumero;
    private componente.EddyNumericField txtSaldo;
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtVl;

    /**
     * Returns VALOR of the row whose register id is id_regempenho, or 0 when no row matches.
     */
    private double getVlOriginal(){
        String tipo = subempenho ? "'SER'" : "'EMR'";
        String sql = "SELECT VALOR AS VL_ANULADO " +
                     "FROM CONTABIL_EMPENHO " +
                     "WHERE "+
                     "ID_REGEMPENHO = "+id_regempenho;

        Vector v = acesso.getMatrizPura(sql);
        if(v.size() == 0)
            return 0;
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }

    /**
     * Builds the form over CONTABIL_EMPENHO keyed by ID_REGEMPENHO. chave_valor selects the row to
     * edit, and isInsercao decides which of the two set-up paths below runs.
     */
    public EmpenhoRestoAnulaCad(componente.Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        initComponents();
        setRoot(pnlCorpo);

        // New annulment: fields start empty, with sub number 0 and today's date. The sub field
        // stays hidden until a looked-up empenho turns out to have sub-empenhos.
        if(isInsercao()){
            Util.limparCampos(pnlCorpo);
            txtSub.setText("0");
            txtData.setText(Util.hoje());
            iniciando = false;
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }else{
            // The field carries the VALOR column name only while inserirValoresCampos copies
            // stored columns into named fields, so the stored value lands in it. Clearing the name
            // afterwards leaves the value to be written by camposExtrasSalvar.
            txtVl.setName("VALOR");
            inserirValoresCampos();
            // Sets id_exercicio from the loaded year, because the lookups below filter on it.
            txtAnoFocusLost(null);
            txtVl.setName(null);
            // Annulments are stored negative, so the loaded text starts with a minus sign.
            // Dropping the first character shows, for example, -150 as 150.
            txtVl.setText(txtVl.getText().substring(1));

            // Cleared before the lookup so that selecionarDespesa fills the labels. The key fields
            // are locked because they identify the annulled empenho.
            iniciando = false;
            txtNumero.setEditable(false);
            txtSub.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setFocusable(false);
            txtAno.setEditable(false);

            // Repeats the lookup with the loaded number, sub and year to restore supplier, ficha,
            // balance and the subempenho flag. In edit mode that lookup leaves txtVl and the
            // history untouched.
            selecionarEmpenho();
            exibirSubempenho(subempenho);
            exibirHistorico();
        }
    }

    /**
     * Loads the first 1000 characters of the saved history. txtHistorico has an empty name, so it
     * is filled here and written back through camposExtrasSalvar; only the first result row is
     * read.
     */
    private void exibirHistorico(){
        String sql = "select LEFT(HISTORICO,1000) from CONTABIL_EMPENHO where ID_REGEMPENHO = "+chave_valor[0];

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        txtHistorico.setText(qry.getString(1));
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Resets the form for another entry after a successful save. The key is dropped, and the year,
     * number and sub fields (locked by the constructor in edit mode) become editable again. Sub
     * defaults to 0, so lookups target the main empenho.
     */
    private void novoRegistro(){
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtAno.requestFocus();

        txtAno.setEditable(true);
        txtNumero.setEditable(true);
        txtSub.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtVl.setEditable(true);
    }

    /**
     * Accepts the annulment date only if it falls in the current competence month and year and is
     * not earlier than the original row's DATA; the same day passes. Any exception, such as an
     * unparsable date, is reported as an invalid date and returns false.
     */
    private boolean isDataValida(){
        try {
            String tipo = subempenho ? "'SER'" : "'EMR'";
            String sql = "SELECT DATA " +
                        "FROM CONTABIL_EMPENHO " +
                        "WHERE "+
                        "ID_REGEMPENHO = "+id_regempenho;

            Vector v = acesso.getMatrizPura(sql);
            // Only the first row is read; an empty result throws and lands in the catch below.
            Date data_emp = Util.extrairDate(((Object[])v.get(0))[0]);
            Date data = Util.parseBrStrToDate(txtData.getText());

            // Month is checked before year, so a date wrong in both reports only the month.
            if (Util.getMes(data) !=  Global.Competencia.mes){
                JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente "+Util.getNomeMes(Global.Competencia.mes)+"!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }

            if (Util.getAno(data) !=  Global.Competencia.ano){
                JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente "+Global.Competencia.ano+"!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }

            if(data.getTime() >= data_emp.getTime()){
                return true;
            }else{
                JOptionPane.showMessageDialog(this, "Data inferior ao do empenho\\sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Data inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Validation chain: the first failing check shows its own message and makes the result false.
     * In order, the empenho must have sub-empenhos, the number and sub must be filled, the date
     * must pass isDataValida, and the value must be positive.
     */
    @Override
    public boolean salvar() {

        boolean out = true;

        if(!subempenho){
            Util.mensagemAlerta("O empenho selecionado não é um sub-empenho.");
            out = false;
        }else if (txtNumero.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário informar o número do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }else if (txtSub.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário informar o número do sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }else if(!isDataValida()){
            out = false;
        }else{
            double vl;
            // Zero and negative amounts, such as 0 or -5, are rejected here.
            if((vl = Util.parseBrStrToDouble(txtVl.getText())) <= 0){
                JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser menor ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }else{
                double saldo;
                // A value above the shown balance is rejected in insert mode. In edit mode the
                // balance already includes this row's stored negative value, so subtracting it
                // adds that amount back. For example, original 100, saved annulment -30 and
                // balance 70, with a new value of 80: 70 - (-30) = 100, and 80 fits. Accepting
                // here skips the two checks below.
                if(vl > (saldo = Util.parseBrStrToDouble(txtSaldo.getText()))){
                    boolean msg = true;
                    if(!isInsercao()){
                        String sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = "+chave_valor[0];

                        EddyDataSource.Query qry = acesso.newQuery(sql);
                        qry.next();

                        saldo -= qry.getDouble(1);

                        msg = saldo < vl;
                    }

                    if(msg){
                        JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser maior que o valor do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                        out = false;
                    }else
                        out = true;
                }else if(isSubJaAnulado()){
                    Util.mensagemAlerta("Sub-Empenho já foi anulado!");
                    out = false;
                }else if(!isAnulacaoDeSubempenho()){
                    Util.mensagemAlerta("É possível anular somente sub-empenhos de resto! Para anular o empenho de resto, utilize anulação por variação");
                    out = false;
                }
            }
        }

        return out;
    }

    /**
     * Returns the application id of the original register's liquidation, or 0 when there is none;
     * aposInserir treats 0 as nothing to annul.
     */
    private int isLiquidado(){
        String sql = "SELECT ID_APLICACAO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = "+id_regempenho_ant;
        Vector matriz = acesso.getVector(sql);

        // sem liquidação não há aplicação a anular
        if(matriz == null || matriz.isEmpty())
            return 0;

        // Only the first liquidation row's application id is used.
        return Util.extrairInteiro(((Object[])matriz.get(0))[0]);
    }

    /**
     * Fills the unit, resource and expense labels from the budget ficha of the row at
     * id_regempenho, matching on ficha, organ and exercise. An id_regempenho of -1, or no joined
     * row, clears all three labels.
     */
    private void selecionarDespesa(){
        if(iniciando)
            return;
        boolean limpar = false;
        limpar = id_regempenho == -1;

        if(!limpar){
            String sql = "SELECT U.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE, \n"+
                    "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"+
                    "D.ID_DESPESA || ' - ' || D.NOME AS DESPESA\n"+
                    "FROM CONTABIL_FICHA_DESPESA F\n"+
                    "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"+
                    "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n"+
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"+
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = F.ID_FICHA AND E.ID_ORGAO = F.ID_ORGAO AND E.ID_EXERCICIO = F.ID_EXERCICIO\n"+
                    "WHERE E.ID_REGEMPENHO = "+id_regempenho;

            java.util.Vector matriz = acesso.getMatrizPura(sql);

            // Only the first joined row is shown. The unit uses a fixed mask, and the expense uses
            // the mask defined on Despesa.
            if(matriz.size() != 0){
                Object[] lin = (Object[])matriz.get(0);
                labUnidade.setText(Util.mascarar("##.##.##*",lin[0].toString()));
                labRecurso.setText(lin[1].toString());
                labFicha.setText(Util.mascarar(comum.cadastro.Despesa.mascara+'*',Util.extrairStr(lin[2])));
            }else limpar = true;
        }

        if(limpar){
            labUnidade.setText("");
            labRecurso.setText("");
            labFicha.setText("");
        }
    }

    /**
     * Supplies the columns of the new annulment row that do not come from named fields. The
     * original's register id is saved in id_regempenho_ant before id_regempenho is replaced with a
     * fresh value from GEN_ID_REGEMPENHO.
     */
    public CampoValor[] camposExtrasInserir(){
        id_regempenho_ant = id_regempenho;
        id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");

        CampoValor[] campos = new CampoValor[15];
        // Slot 0 is left null; the remaining 14 entries are filled below.
        campos[0] = null;
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        // Sub number 3 gives SRA and 0 gives ERA. parseInt throws if the field is empty or not
        // numeric.
        String tipo_anula = Integer.parseInt(txtSub.getText()) != 0 ? "SRA" : "ERA";
        campos[2] = new CampoValor(tipo_anula, "TIPO_DESPESA");
        // Prefixing '-' stores the typed amount as negative, so 150 becomes -150. Balances
        // elsewhere add these negative rows to the original value.
        campos[3] = new CampoValor('-'+txtVl.getText(), "VL_ORIGINAL");
        campos[4] = new CampoValor(id_regempenho+"", "ID_REGEMPENHO");
        campos[5] = new CampoValor(id_ficha+"", "ID_FICHA");
        campos[6] = new CampoValor(id_fornecedor+"", "ID_FORNECEDOR");

        campos[7] = new CampoValor(Global.Competencia.getValue()+"", "COMP_CADASTRO");

        // Copies classification columns from the original EMR or SER row with the same number,
        // sub, exercise and organ; only the first result row is read.
        String sql = "SELECT ID_SUBELEMENTO, TIPO_EMPENHO, ID_LICITACAO, ID_PROCESSO, ID_COMPRA  " +
                    "FROM CONTABIL_EMPENHO E  " +
                    "WHERE E.ID_EMPENHO = "+txtNumero.getText()+" AND E.ID_EXERCICIO = "+id_exercicio+" AND "+
                    "E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND E.NUMERO = "+txtSub.getText()+" AND " +
                    "E.TIPO_DESPESA IN ('EMR', 'SER')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        campos[8] = new CampoValor(qry.getString("ID_SUBELEMENTO"), "ID_SUBELEMENTO");
        campos[9] = new CampoValor(qry.getString("TIPO_EMPENHO"), "TIPO_EMPENHO");
        campos[10] = new CampoValor(qry.getString("ID_LICITACAO"), "ID_LICITACAO");
        campos[11] = new CampoValor(qry.getString("ID_PROCESSO"), "ID_PROCESSO");
        campos[12] = new CampoValor(qry.getString("ID_COMPRA"), "ID_COMPRA");
        campos[13] = new CampoValor(Global.Usuario.login, "OPERADOR");
        campos[14] = new CampoValor("N", "IMPRESSO");

        return campos;
    }

    /**
     * Columns written on every save: VALOR as the negated typed amount, the current competence as
     * COMP_ALTERACAO, and the history text, whose component has an empty name.
     */
    public CampoValor[] camposExtrasSalvar(){
        CampoValor[] campos = new CampoValor[3];

        campos[0] = new CampoValor('-'+txtVl.getText(), "VALOR");
        campos[1] = new CampoValor(Funcao.getCompetenciaHoje(acesso)+"", "COMP_ALTERACAO");
        campos[2] = new CampoValor(txtHistorico.getText(), "HISTORICO");

        return campos;
    }

    /**
     * Closes through the base class, then notifies the callback, if one was set, so the caller can
     * react after the form is gone.
     */
    @Override
    public void fechar() {
        super.fechar();
        if(callback != null)
            callback.acao();
    }

    /**
     * True when any SER row with a sub number above 0 exists for the typed empenho in this
     * exercise and organ.
     */
    private boolean isEmpenhoSubempenhado(){
        String cond = "ID_EMPENHO = "+txtNumero.getText()+" AND ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = "+
                Util.quotarStr(Global.Orgao.id)+" AND TIPO_DESPESA = 'SER' AND NUMERO > 0";
        return acesso.nItens("CONTABIL_EMPENHO", cond) != 0;
    }

    /**
     * Counts SRA rows for the typed number and sub in this exercise and organ; any count above
     * zero means the sub was already annulled.
     */
    private boolean isSubJaAnulado(){
        String sql = "SELECT count(*) "+
                    " FROM CONTABIL_EMPENHO E "+
                    " WHERE E.ID_EMPENHO = "+txtNumero.getText()+" AND E.ID_EXERCICIO = "+id_exercicio+" AND E.ID_ORGAO = "+
                    Util.quotarStr(Global.Orgao.id)+" AND E.NUMERO = "+txtSub.getText()+
                    " AND E.TIPO_DESPESA IN ('SRA')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        return qry.getInt(1) > 0;
    }

    /**
     * Shows or hides the sub number field and its dash label together.
     */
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
     * Sums existing SRA and ERA rows for the typed number and sub. These are stored negative, so
     * adding the sum in selecionarEmpenho lowers the balance. For example, annulments of 20 and 30
     * give -50.
     */
    private double getVlAnula(){
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E  WHERE E.ID_EMPENHO = "+txtNumero.getText()+
                     " AND E.ID_EXERCICIO = "+id_exercicio+" AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                     " AND E.NUMERO = "+txtSub.getText()+" AND (E.TIPO_DESPESA = 'SRA' OR E.TIPO_DESPESA = 'ERA')";
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
    }

    /**
     * True when the sub field holds a non-zero number; parseInt throws on empty text.
     */
    private boolean isAnulacaoDeSubempenho(){
        return Integer.parseInt(txtSub.getText()) != 0;
    }

    /**
     * For sub number 0 only, sums the SER rows and their SRA annulments across all subs of the
     * empenho, which is the net amount passed on to subs. For a non-zero sub it returns 0, so a
     * sub's balance depends only on its own rows.
     */
    private double getVlSubempenhado(){
        if(!isAnulacaoDeSubempenho()){
            String sql = "select sum(E.VALOR) from CONTABIL_EMPENHO E  where E.ID_EMPENHO = "+txtNumero.getText()+" and E.ID_EXERCICIO = "+id_exercicio+" " +
                            "and E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" and (E.TIPO_DESPESA = 'SER' OR E.TIPO_DESPESA = 'SRA')";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();

            return qry.getDouble(1);
        }
        else{
            return 0;
        }
    }

    /**
     * Looks up the EMR or SER row for the typed number, sub, exercise and organ, joined to its
     * supplier. On a match it stores the register, supplier and ficha ids, shows the supplier and
     * computes the balance. Any exception is rethrown as a RuntimeException.
     */
    private boolean selecionarEmpenho(){
        String sql = "SELECT F.NOME, E.ID_FICHA, E.VALOR, E.HISTORICO, E.ID_REGEMPENHO, E.ID_FORNECEDOR FROM CONTABIL_EMPENHO E  " +
                    "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO " +
                    " WHERE E.ID_EMPENHO = "+txtNumero.getText()+" AND E.ID_EXERCICIO = "+id_exercicio+" AND E.ID_ORGAO = "+
                    Util.quotarStr(Global.Orgao.id)+" AND E.NUMERO = "+txtSub.getText()+
                    " AND (E.TIPO_DESPESA = 'SER' OR E.TIPO_DESPESA = 'EMR')";

        Vector matriz = acesso.getMatrizPura(sql);

        try {
            if (!matriz.isEmpty()){

                Object[] lin = (Object[]) matriz.get(0);
                id_regempenho = Util.extrairInteiro(lin[4]);
                id_fornecedor = Util.extrairInteiro(lin[5]);
                labFornecedor.setText(lin[0].toString());
                id_ficha = Util.extrairInteiro(lin[1]);
                // Balance = row value + its existing annulments - the net amount passed to subs. A
                // main empenho of 1000 with an ERA of -100 and subs of 400 less an SRA of -50
                // gives 1000 + (-100) - 350 = 550. Sub 3 worth 200 with an SRA of -20 gives 200 +
                // (-20) - 0 = 180.
                double vl = Util.extrairDouble(lin[2]) + getVlAnula() -getVlSubempenhado();
                // Only a new entry gets the value and history prefilled; in edit mode they keep
                // the saved annulment.
                if(isInsercao())
                    txtVl.setValue(vl);
                txtSaldo.setValue(vl);
                if(isInsercao())
                    txtHistorico.setText(Util.extrairStr(lin[3]));

                // Recomputed on every lookup. Without subs the sub number is forced back to 0, so
                // later queries target the main row.
                exibirSubempenho(subempenho = isEmpenhoSubempenhado());

                if (!subempenho) {
                    txtSub.setText("0");
                }

                selecionarDespesa();

                return true;
            }else{
                // -1 marks that no original was found; selecionarDespesa then clears the labels.
                id_regempenho = -1;
                selecionarDespesa();
                return false;
            }

        } catch (Exception e) {
            throw new RuntimeException("Falha ao buscar empenho. "+e);
        }
    }

    /**
     * After the annulment row is inserted, mirrors it in CONTABIL_LIQUIDACAO when the original
     * register has a liquidation. The new row carries the negated amount, ANULACAO 'S', the
     * annulment date, the operator and the liquidation's application id. It is skipped when the
     * liquidated total is below the annulled value: with 300 liquidated, annulling 400 posts
     * nothing, while annulling 200 posts -200.
     */
    @Override
    public void aposInserir(){
        int id = isLiquidado();
        if(id > 0){
            int chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");

            double vl_liquidado = acesso.getPrimeiroValorDbl(acesso.getConexao(),
                    "select sum(VALOR) from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = "+id_regempenho_ant);

            if(vl_liquidado < Util.parseBrStrToDouble(txtVl.getText()))
                return;

            String sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, ANULACAO, DATA, "+
                    "OPERADOR, ID_APLICACAO) VALUES ("+chave+", "+id_regempenho_ant+", -"+Util.parseSqlFloat(txtVl.getText())+
                    ", 'S', "+Util.parseSqlDate(txtData.getText())+", "+Util.quotarStr(Global.Usuario.login)+", "+id+")";

            // On failure the error dialog carries the database's last message and asks for the
            // liquidation to be annulled by hand.
            if(!acesso.executarSQL(sql))
                Util.erro("Falha ao anular liquidação. Por favor faça a anulação manualmente.", acesso.getUltimaMensagem());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        txtVl = new componente.EddyNumericField();
        jLabel29 = new javax.swing.JLabel();
        labSub = new javax.swing.JLabel();
        txtSub = new componente.EddyNumericField();
        txtSaldo = new componente.EddyNumericField();
        jLabel26 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labRecurso = new javax.swing.JLabel();
        labUnidade = new javax.swing.JLabel();
        labFicha = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtAno = new componente.EddyNumericField();
        btnIncluir = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        labAjuda2 = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Focus on the form itself is passed on to the year field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(800, 453));

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtNumero.setIntegerOnly(true);
        // These component names match CONTABIL_EMPENHO columns (ID_EMPENHO, DATA, NUMERO,
        // ID_EXERCICIO). Value, balance and history have empty names and are handled in code
        // instead.
        txtNumero.setName("ID_EMPENHO");
        // Leaving the number field triggers the empenho lookup.
        txtNumero.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });

        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        // Day/month/year mask; txtDataKeyReleased completes month and year once the day is typed.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data anulação:");

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 12));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("");
        txtHistorico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        txtVl.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtVl.setName("");

        jLabel29.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel29.setText("Valor anulado:");

        labSub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labSub.setText(" -");

        txtSub.setDecimalFormat("");
        txtSub.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtSub.setIntegerOnly(true);
        txtSub.setName("NUMERO");
        // Leaving the sub field repeats the lookup with the chosen sub.
        txtSub.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtSubKeyReleased(evt);
            }
        });

        // The balance is display-only: selecionarEmpenho sets it and salvar reads it back.
        txtSaldo.setEditable(false);
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtSaldo.setName("");

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel26.setText("Saldo empenho:");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // Null layout: the four info labels are placed by the absolute bounds given below.
        jPanel1.setLayout(null);

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labFornecedor.setText("Benefíciario");
        jPanel1.add(labFornecedor);
        labFornecedor.setBounds(3, 3, 430, 14);

        labRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labRecurso.setForeground(new java.awt.Color(0, 102, 0));
        labRecurso.setText("Recurso");
        jPanel1.add(labRecurso);
        labRecurso.setBounds(3, 65, 500, 14);

        labUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labUnidade.setForeground(new java.awt.Color(0, 0, 153));
        labUnidade.setText("Unidade");
        jPanel1.add(labUnidade);
        labUnidade.setBounds(3, 45, 480, 14);

        labFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labFicha.setForeground(new java.awt.Color(204, 0, 0));
        labFicha.setText("Despesa");
        jPanel1.add(labFicha);
        labFicha.setBounds(3, 25, 430, 14);

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel17.setText("Exercício:");

        txtAno.setDecimalFormat("");
        txtAno.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtAno.setIntegerOnly(true);
        txtAno.setName("ID_EXERCICIO");
        txtAno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(0, 153, 51));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda2.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda2.setText("Ajuda");
        labAjuda2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda2.setName("");
        labAjuda2.setOpaque(false);
        labAjuda2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda2MouseClicked(evt);
            }
        });

        // GroupLayout from the swing-layout library arranges the labels, inputs, info panel and
        // buttons of the body panel.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel29)
                                    .add(jLabel15)
                                    .add(jLabel16)
                                    .add(jLabel26)
                                    .add(jLabel17))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(txtSaldo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                                    .add(txtVl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                .add(10, 10, 10)
                                                .add(labSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                        .add(10, 10, 10)
                                        .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 45, Short.MAX_VALUE))))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(jLabel27)))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(btnIncluir)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnSalvar)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 412, Short.MAX_VALUE)
                                .add(labAjuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel26)
                    .add(txtSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel29)
                    .add(txtVl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel27)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        add(pnlCorpo);
    }// </editor-fold>//GEN-END:initComponents

/**
 * Parses the year through Util.parseSqlInt. The constructor also calls this with a null event to
 * load id_exercicio.
 */
private void txtAnoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAnoFocusLost
    id_exercicio = Integer.parseInt(Util.parseSqlInt(txtAno.getText()));
}//GEN-LAST:event_txtAnoFocusLost

/**
 * While the number is being retyped after an empenho with subs, an empty sub field is hidden and
 * reset to 0, so the next lookup targets the main row.
 */
private void txtNumeroKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyReleased
    if(subempenho && txtSub.getText().length() == 0){
        exibirSubempenho(false);
        txtSub.setText("0");
    }
}//GEN-LAST:event_txtNumeroKeyReleased

private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    txtAno.requestFocus();
}//GEN-LAST:event_formFocusGained

/**
 * Runs only when the field holds an integer. The lookup uses the current sub text, normally 0, so
 * it reads the main row. If that empenho has subs, the sub field is shown, emptied and focused,
 * and the prefilled value is cleared so that a sub must be chosen.
 */
private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
    boolean limpar = false;
    if(Util.isInteger(txtNumero.getText())){
        if(!selecionarEmpenho()){
            JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            limpar = true;
        }else if(subempenho){
            exibirSubempenho(true);
            txtSub.setText("");
            txtSub.requestFocus();
            txtVl.setText("");
        }
        // An unknown number resets the fields, labels and id_regempenho to the empty state and
        // returns focus to the year.
        if(limpar){
            txtNumero.setText("");
            id_regempenho = -1;
            selecionarDespesa();
            txtSub.setText("0");
            txtAno.requestFocus();
            txtVl.setText("");
            txtSaldo.setText("");
            labFornecedor.setText("");
            txtHistorico.setText("");
            exibirSubempenho(false);
        }
    }
}//GEN-LAST:event_txtNumeroFocusLost

/**
 * Looks the row up again with the typed sub; an unknown sub is cleared and keeps focus.
 */
private void txtSubFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
    boolean limpar = false;
    if(Util.isInteger(txtSub.getText())){
        if(!selecionarEmpenho()){
            JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            limpar = true;
        }
    }

    if(limpar){
        txtSub.setText("");
        txtSub.requestFocus();
    }else{
        // The amount can be typed only for sub 0. For a real sub it stays at the full balance that
        // selecionarEmpenho prefilled.
        txtVl.setEditable(!isAnulacaoDeSubempenho());
    }
}//GEN-LAST:event_txtSubFocusLost

private void txtSubKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubKeyReleased
    
}//GEN-LAST:event_txtSubKeyReleased

/**
 * Scrolls the body so the history area is in view when it gets focus.
 */
private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
    pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
}//GEN-LAST:event_txtHistoricoFocusGained

/**
 * Saves and, on success, resets the form for another annulment. On failure an error dialog appears
 * only when the base class has recorded a message.
 */
private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
    _novoRegistro = true;
    if(aplicar())
        novoRegistro();
    else if(getUltimaMsgErro() != null)
        Util.erro("Falha ao salvar.", getUltimaMsgErro());
}//GEN-LAST:event_btnIncluirActionPerformed

private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

/**
 * Same save path, then resets the form and closes it, which also fires the callback.
 */
private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
    _novoRegistro = false;
    if(aplicar()){
        novoRegistro();
        fechar();
    }else if(getUltimaMsgErro() != null)
        Util.erro("Falha ao salvar.", getUltimaMsgErro());
}//GEN-LAST:event_btnSalvarActionPerformed

/**
 * Once exactly two digits (the day) are typed, appends the competence month padded to two digits
 * and the exercise year. For example, day 15 in competence month 3 becomes 15, then 03, then the
 * year.
 */
private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
    if(Util.desmascarar("  /  /    ", txtData.getText()).length() == 2)
        txtData.setText(txtData.getText().substring(0,2)+Util.formatar("00", Global.Competencia.mes)+Global.exercicio);
}//GEN-LAST:event_txtDataKeyReleased

/**
 * Opens this screen's help page through Util.abrirURL.
 */
private void labAjuda2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda2MouseClicked
    Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Anulações de Empenhos de Restos a Pagar");
}//GEN-LAST:event_labAjuda2MouseClicked

/**
 * Truncates the history to 1000 characters, the same length exibirHistorico reads back.
 */
private void txtHistoricoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
    if(txtHistorico.getText() != null && txtHistorico.getText().length() > 1000)
        txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
}//GEN-LAST:event_txtHistoricoFocusLost
}
