/*
 * Records a budget transfer from one expense ficha to another as a decree row in CONTABIL_DECRETO
 * plus a pair of CONTABIL_CREDITO rows: a negative one on the origin ficha and a positive one of
 * the same size on the destination. The form extends ModeloCadastro and overrides its salvar,
 * aposInserir, aposAlterar and fechar hooks, and supplies extra insert columns through
 * camposExtrasInserir. For a new record, camposExtrasInserir writes the new decree key into
 * chave_valor, and aposInserir reads that array to tag both credit rows. In edit mode,
 * inserirValoresCombos loads the existing pair and keeps its credit ids and previous value in
 * fields. aposAlterar and salvar later use those fields.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Apart from chave_valor and the credit ids, all órgão, exercício and month filters come from
 * Global. Changing Global while the form is open changes what each query and check sees.
 */
public class TransferenciaInternaCad extends ModeloCadastro{
    
    private Acesso acesso;
    /**
     * Key values in the same order as the key columns given to super: index 0 ID_DECRETO, 1
     * ID_EXERCICIO, 2 ID_ORGAO, 3 ID_TIPOCRED, 4 CREDITO_ADICIONAL, 5 ID_LEI. The SQL in
     * aposInserir and inserirValoresCombos reads indices 0, 3, 4 and 5.
     */
    private String [] chave_valor;
    private Callback callback;
    /**
     * ID_CREDITO of the negative (origin) row, found by inserirValoresCombos. It stays 0 when no
     * such row exists or in insert mode, and aposAlterar updates the row with this id.
     */
    private int idCreditoOrigem;
    /**
     * ID_CREDITO of the positive (destination) row, set and used the same way as idCreditoOrigem.
     */
    private int idCreditoDestino;
    /**
     * Positive value of the destination row as loaded in edit mode, and 0 for a new record.
     * verificarSaldo adds it back, because the balance already has the existing transfer deducted.
     * Example: a balance of 20 after a stored 50 gives 20 + 50 − 50 = 20, which is at least 0, so
     * resaving passes.
     */
    private double vlAnterior;
    
    /**
     * initComponents must run first, because setRoot, preencherCombos and the edit-mode loading
     * all touch the widgets it creates.
     */
    public TransferenciaInternaCad(Acesso acesso,String [] chave_valor){
        super(acesso, "CONTABIL_DECRETO", new String[] {"ID_DECRETO",
            "ID_EXERCICIO","ID_ORGAO","ID_TIPOCRED","CREDITO_ADICIONAL","ID_LEI"},chave_valor);            
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
        // In edit mode the stored pair is loaded into the widgets, and the ficha and value fields
        // are locked. The decree combo is always disabled, so an edit can only change the date and
        // the justification text.
        if(!isInsercao()){
            inserirValoresCampos();
            inserirValoresCombos();
            txtCodFichaOrigem.setEditable(false);
            txtFichaOrigem.setEnabled(false);
            txtCodFichaDestino.setEditable(false);
            txtFichaDestino.setEnabled(false);
            txtValor.setEditable(false);
        }
        // mesEncerrado also shows its own alert. Disabling the date stops buscaDecreto from
        // running on focus loss for a closed working month.
        if(mesEncerrado())
            txtData.setEnabled(false);            
    }
    
    /**
     * Asks Funcao.mesEncerradoContabil about the working órgão, exercício and month from Global.
     * It alerts the user as a side effect before returning true.
     */
    private boolean mesEncerrado(){
        if(Funcao.mesEncerradoContabil(acesso.getConexao(),Global.Orgao.id,Global.exercicio,Global.Competencia.mes)){
            Util.mensagemAlerta("Mês encerrado!");
            return true;
        }
        return false;
    }
    
    /**
     * Optional hook run by fechar after the base close. When it is null, closing does nothing
     * extra.
     */
    public void setCallback(Callback callback){
        this.callback = callback;
    }
    
    /**
     * Delegates unchanged to the base class. Both save buttons go through this method and branch
     * on its boolean.
     */
    @Override
    public boolean aplicar(){
        return super.aplicar();
    }
    
    /**
     * Used by Salvar & Novo after a successful save. It drops the current key with
     * setChaveValor(null), clears the widgets under pnlCorpo and puts focus back on the date.
     */
    private void novoRegistro(){
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtData.requestFocus();
    }
    
    @Override
    public boolean salvar(){
        if(!Util.isDate(txtData.getText())){
            Util.mensagemAlerta("Digite uma Data válida!");
            return false;
        }else if(Util.getMes(txtData.getText()) != Global.Competencia.mes){
            Util.mensagemAlerta("O mês da transferência é diferente do mês de trabalho!");
            return false;
        }else if(txtValor.getText().isEmpty() || Util.parseBrStrToDouble(txtValor.getText())==0){
            Util.mensagemAlerta("Digite um valor!");
            return false;
        }else if(txtFichaOrigem.getSelectedIndex()==-1){
            Util.mensagemAlerta("Selecione uma ficha de origem!");
            return false;
        }else if(txtFichaDestino.getSelectedIndex()==-1){
            Util.mensagemAlerta("Selecione uma ficha de destino!");
            return false;
        }else if(verificarSaldo(vlAnterior) == false){
            Util.mensagemAlerta("Ficha de origem sem saldo");
            return false;
        }else if(Util.getAno(Util.parseBrStrToDate(txtData.getText())) != Global.exercicio){
            Util.mensagemAlerta("O exercício da transferência é diferente do exercício de trabalho!");
            return false;
        }else if(txtDecreto.getSelectedIndex() == -1){
            Util.mensagemAlerta("Verifique o decreto!");
            return false;
        }
        return true;
    }
    
    /**
     * Called once from the constructor. The destination list is not filled here; it is built only
     * after an origin is chosen.
     */
    private void preencherCombos(){
        preencherFichasOrigem();
        preencherDecreto();
    }
    
    /**
     * Builds the columns that go with a new decree and replaces chave_valor with the matching key
     * in the super key order, ready for aposInserir. Every call takes a fresh value from
     * GEN_CONTABIL_DECRETO.
     */
    public CampoValor[] camposExtrasInserir(){
        // A new generator value is drawn on each call, even if the later insert fails.
        int idDecreto = Acesso.generator(acesso.getConexao(),"GEN_CONTABIL_DECRETO");
        CampoValor[] campos = new CampoValor[6];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor(Global.exercicio+"", "ID_EXERCICIO");
        campos[2] = new CampoValor("99", "ID_TIPOCRED");
        campos[3] = new CampoValor("1", "CREDITO_ADICIONAL");
        // ID_LEI is the text "0001" followed by the exercício digits. aposInserir quotes it from
        // chave_valor[5].
        campos[4] = new CampoValor("0001"+Global.exercicio, "ID_LEI");
        campos[5] = new CampoValor(idDecreto+"", "ID_DECRETO");
        // Same values as the CampoValor array above, but ordered like the key passed to super, so
        // indices 0, 3, 4 and 5 line up with what the SQL elsewhere expects.
        chave_valor = new String[]{idDecreto+"",Global.exercicio+"",Global.Orgao.id, "99","1","0001"+Global.exercicio};
        return campos;
    }
   
    @Override
    public void fechar(){
        super.fechar();
        // The callback is optional; without one, closing only runs the base behaviour.
        if(callback != null){
            callback.acao();
        }
    }
       
    /**
     * Loads every ficha of the working órgão and exercício, ordered by ficha id. The label is the
     * id padded to three digits, the ID_DESPESA masked as #.#.##.## and the name, and the
     * CampoValor id is the raw ficha id. Example: ficha 7 gets a label starting "007 - ".
     */
    private void preencherFichasOrigem(){
        String sql = "SELECT F.ID_FICHA, D.ID_DESPESA, D.NOME \n" +
                    "FROM CONTABIL_FICHA_DESPESA F\n\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n\n" +
                    "WHERE F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND F.ID_EXERCICIO = "+Global.exercicio+" ORDER BY F.ID_FICHA";
        Vector matriz = acesso.getMatrizPura(sql);
        for(int i=0;i<matriz.size();i++){
            Object[] lin = (Object[])matriz.get(i);
            // The three-digit prefix is what txtCodFichaOrigemKeyReleased searches for, after it
            // pads the typed code with Util.formatar("000").
            txtFichaOrigem.addItem(new CampoValor(Util.formatarDecimal("000",lin[0])+" - "+Util.mascarar("#.#.##.##",Util.extrairStr(lin[1]))+" "+lin[2], Util.extrairStr(lin[0])));
        }
        // Leaves the combo with no selection after loading, so no origin counts as chosen until
        // the user picks one.
        txtFichaOrigem.setSelectedIndex(-1);
    }
        
    /**
     * Edit-mode save of the two credit rows by the ids loaded in inserirValoresCombos. The same
     * typed value is written with opposite signs and the date goes to both rows. Example: a value
     * of 150 becomes VALOR −150.0 on the origin and 150.0 on the destination.
     */
    protected void aposAlterar() {
        Connection c = acesso.novaTransacao();
        try{
            CampoValor origem, destino;
            String sql;
            
            //atualizar os dados do valor de origem
            origem = (CampoValor)txtFichaOrigem.getSelectedItem();
            // The origin row always carries the negated value, and inserirValoresCombos relies on
            // VALOR < 0 to find it again.
            sql = "UPDATE CONTABIL_CREDITO SET \n"+
                "ID_FICHA = "+origem.getId()+"\n"+
                ",VALOR = "+Util.parseBrStrToDouble(txtValor.getText())*-1+"\n"+
                ",DATA = "+Util.parseSqlDate(txtData.getText())+"\n"+
                "WHERE ID_CREDITO = "+idCreditoOrigem;
            // Writes the generated SQL to standard output.
            System.out.println("SQL para alterar: "+sql);
            // If the first update fails, it rolls back and returns before the destination row is
            // touched.
            if(!acesso.executarSQL(sql)){
                Util.erro("Falha ao salvar.",acesso.getUltimaMensagem());
                c.rollback();
                return;
            }
            
            //atualizar os dados do valor de destino
            destino = (CampoValor)txtFichaDestino.getSelectedItem();
            // The destination row carries the positive value, which inserirValoresCombos finds
            // with VALOR > 0.
            sql = "UPDATE CONTABIL_CREDITO SET \n"+
                "ID_FICHA = "+destino.getId()+"\n"+
                ",VALOR = "+Util.parseBrStrToDouble(txtValor.getText())+"\n"+
                ",DATA = "+Util.parseSqlDate(txtData.getText())+"\n"+
                "WHERE ID_CREDITO = "+idCreditoDestino;   
            System.out.println("SQL para alterar: "+sql);
            if(!acesso.executarSQL(sql)){
                Util.erro("Falha ao salvar.",acesso.getUltimaMensagem());
                c.rollback();
            }
            
            // Commits the transaction opened by acesso.novaTransacao at the start of the method.
            // The finally block closes that connection in every path.
            c.commit();
        }catch(Exception ex){
            Util.erro("Falha ao salvar.", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar.", ex);
            }
        }
    }
    
    @Override
    protected void aposInserir() {
        // A separate connection from novaTransacao. It is rolled back on a failed statement,
        // committed at the end and always closed in finally.
        Connection c = acesso.novaTransacao();
        try{
            int id_credito;
            CampoValor origem,destino;
            String sql;
       
            //inserir os dados da origem
            id_credito = acesso.gerarChave("CONTABIL_CREDITO", "ID_CREDITO", "");
            origem = (CampoValor)txtFichaOrigem.getSelectedItem();
            // chave_valor[0] and [5] are quoted as strings, while [3] and [4] go in unquoted. This
            // matches the values camposExtrasInserir puts in them (the generator id and
            // "0001"+exercício, then "99" and "1").
            sql = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI)"+
                " VALUES ("+id_credito+", "+Util.quotarStr(chave_valor[0])+", "+Global.exercicio+", "+Util.quotarStr(Global.Orgao.id)+", "+
                origem.getId()+", "+Util.parseBrStrToDouble(txtValor.getText())*-1+", "+Util.parseSqlDate(txtData.getText())
                +", "+chave_valor[3]+", "+chave_valor[4]+", "+Util.quotarStr(chave_valor[5])+")";
            System.out.println("SQL para inserir Origem: "+sql);
            if(!acesso.executarSQL(sql)){
                Util.erro("Falha ao salvar.",acesso.getUltimaMensagem());
                c.rollback();
                return;
            }
            
            //inserir os dados do destino
            id_credito = acesso.gerarChave("CONTABIL_CREDITO", "ID_CREDITO", "");
            destino = (CampoValor)txtFichaDestino.getSelectedItem();
            // Same layout as the origin insert, except for the destination ficha and the positive
            // value.
            sql = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI)"+
                " VALUES ("+id_credito+", "+Util.quotarStr(chave_valor[0])+", "+Global.exercicio+", "+Util.quotarStr(Global.Orgao.id)+", "+
                destino.getId()+", "+Util.parseBrStrToDouble(txtValor.getText())+", "+Util.parseSqlDate(txtData.getText())
                +", "+chave_valor[3]+", "+chave_valor[4]+", "+Util.quotarStr(chave_valor[5])+")";
            System.out.println("SQL para inserir Destino: "+sql);
            if(!acesso.executarSQL(sql)){
                Util.erro("Falha ao salvar.",acesso.getUltimaMensagem());
                c.rollback();
            }
            
            c.commit();
        }catch(Exception ex){
            Util.erro("Falha ao salvar.", ex);
        }finally{
            try {
                c.close();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar.", ex);
            }
        }
    }
    
    /**
     * Rebuilds the destination list for the chosen origin. The typed destination code is cleared
     * first, since it may not exist in the new list. When no origin is selected, only the
     * destination selection is cleared.
     */
    private void preencherFichasDestino(){
        txtCodFichaDestino.setText("");
        if(txtFichaOrigem.getSelectedIndex()==-1){
            txtFichaDestino.setSelectedIndex(-1);
            return;
        }
        CampoValor origem = (CampoValor)txtFichaOrigem.getSelectedItem();
        // Self-join of CONTABIL_FICHA_DESPESA: a destination must share unidade, regdespesa,
        // programa, projeto, recurso, exercício and órgão with the origin, and must be a different
        // ficha. These are the conditions the footnote label shows to the user.
        String sql = "SELECT FD.ID_FICHA, D.ID_DESPESA, D.NOME \n" +
                    "FROM CONTABIL_FICHA_DESPESA F\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_UNIDADE = F.ID_UNIDADE AND FD.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                    "	AND FD.ID_PROGRAMA = F.ID_PROGRAMA AND FD.ID_PROJETO = F.ID_PROJETO AND FD.ID_RECURSO = F.ID_RECURSO\n" +
                    "    AND FD.ID_EXERCICIO = F.ID_EXERCICIO AND FD.ID_ORGAO = F.ID_ORGAO AND FD.ID_FICHA <> F.ID_FICHA\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                    "WHERE F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                    "AND F.ID_EXERCICIO = "+Global.exercicio+"\n" +
                    "AND F.ID_FICHA = "+origem.getId()+"\n" +
                    "ORDER BY F.ID_FICHA";
        Vector matriz = acesso.getMatrizPura(sql);
        // The old items are removed so the list holds only fichas compatible with the current
        // origin.
        txtFichaDestino.removeAllItems();
        for(int i=0;i<matriz.size();i++){
            Object[] lin = (Object[])matriz.get(i);
            // Same label and id format as the origin list, so the three-digit code search works
            // the same way here.
            txtFichaDestino.addItem(new CampoValor(Util.formatarDecimal("000",lin[0])+" - "+Util.mascarar("#.#.##.##",Util.extrairStr(lin[1]))+" "+lin[2], Util.extrairStr(lin[0])));
        }
    }
    
    /**
     * Edit-mode loader. It finds the negative and positive credit rows of the decree by its full
     * key and uses only the first row of each query. If either query returns no row, the matching
     * code field stays empty and that credit id stays 0.
     */
    private void inserirValoresCombos(){
        String sql;
        EddyDataSource.Query qry;
        // Negative VALOR marks the origin row, as written by aposInserir and aposAlterar.
        sql = "SELECT ID_FICHA, ID_CREDITO\n" +
                        "FROM CONTABIL_CREDITO\n" +
                        "WHERE VALOR < 0 AND ID_DECRETO = "+chave_valor[0]+"\n" +
                        "AND ID_EXERCICIO = "+Global.exercicio+"\n" +
                        "AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                        "AND ID_TIPOCRED = "+chave_valor[3]+"\n" +
                        "AND CREDITO_ADICIONAL = "+chave_valor[4]+"\n" +
                        "AND ID_LEI = "+chave_valor[5];
        qry = acesso.newQuery(sql);
        if(qry.next()){
            txtCodFichaOrigem.setText(qry.getString(1));
            // Runs the key handler with a null event, which the handler does not read. It selects
            // the origin item, and that selection change fires txtFichaOrigemActionPerformed,
            // which fills the destination list and the balance.
            txtCodFichaOrigemKeyReleased(null);
            // Saved for aposAlterar's UPDATE of the origin row.
            idCreditoOrigem = qry.getInt(2);
        }
        // Positive VALOR marks the destination row, which also holds the transfer amount.
        sql = "SELECT ID_FICHA, VALOR, ID_CREDITO\n" +
                "FROM CONTABIL_CREDITO\n" +
                "WHERE VALOR > 0 AND ID_DECRETO = "+chave_valor[0]+"\n" +
                "AND ID_EXERCICIO = "+Global.exercicio+"\n" +
                "AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                "AND ID_TIPOCRED = "+chave_valor[3]+"\n" +
                "AND CREDITO_ADICIONAL = "+chave_valor[4]+"\n" +
                "AND ID_LEI = "+chave_valor[5];
        qry = acesso.newQuery(sql);
        if(qry.next()){
            // The destination is loaded after the origin on purpose: the destination combo only
            // has items once the origin selection has rebuilt it.
            txtCodFichaDestino.setText(qry.getString(1));
            // The value shown comes from the destination row, so it is the positive amount.
            txtValor.setText(Util.parseSqlToBrFloat(qry.getDouble(2)));
            // Kept so verificarSaldo can add the existing transfer back when this record is saved
            // again.
            vlAnterior = qry.getDouble(2);
            // Selects the destination item in the combo that the origin step has just filled.
            txtCodFichaDestinoKeyReleased(null);
            idCreditoDestino = qry.getInt(3);
        }
    }
    
    /**
     * The check passes when the origin balance, plus saldoAlteracao, minus the typed value is not
     * negative. Example: balance 300, saldoAlteracao 0, value 300 gives 0 and passes, while a
     * value of 300,01 gives −0.01 and fails.
     */
    private boolean verificarSaldo(double saldoAlteracao){
        double saldoFicha = getSaldoFicha();
        // Uses >= 0, so a transfer equal to the whole remaining balance is allowed.
        return (saldoFicha+saldoAlteracao-Util.parseBrStrToDouble(txtValor.getText())>=0);
    }
    
    // Saldo disponivel da ficha de origem; qualquer falha resulta no valor calculado ate o momento
    private double getSaldoFicha(){
        // Its own connection, passed to the Funcao helpers that take a Connection and closed in
        // finally. The helpers that take acesso do not use it.
        Connection trans = acesso.novaTransacao();
        double saldoFicha = 0;
        try{
               CampoValor origem = (CampoValor)txtFichaOrigem.getSelectedItem();
            // The ficha id comes from the selected origin's CampoValor id. A non-numeric id raises
            // NumberFormatException, which is caught below.
            int idFicha = Integer.parseInt(origem.getId());
            
            //calcula dotação
            double vlOrcado =      Funcao.getOrcada(trans,idFicha,Global.exercicio,Global.Orgao.id);
            double vlCredito =     Funcao.getCredito(trans,Global.Orgao.id, Global.exercicio, idFicha);
            double vlCreditoTransf = Funcao.getCreditoTransf(trans,Global.Orgao.id, Global.exercicio, idFicha);
            double vlAnulacao =    Funcao.getAnulacao(trans,Global.Orgao.id, Global.exercicio, idFicha);
            double vlAnulacaoTransf = Funcao.getAnulacaoTransf(trans,Global.Orgao.id, Global.exercicio, idFicha);
            // Cut-off literal for the reserva lookup: the first of January of the year after the
            // working exercício, in yyyy-mm-dd form.
            String data = "'"+(Global.exercicio+1)+"-01-01'";
            double vlReserva =     Funcao.getReserva(acesso, Global.Orgao.id, Global.exercicio, idFicha, data,false);
            double vlEspecial =    Funcao.getSaldoCreditoEspecial(trans,Global.Orgao.id, Global.exercicio, idFicha);
            // The dotação adds orçado, crédito, crédito transf, anulação, anulação transf and
            // especial, and subtracts reserva. Example: orçado 1000 plus crédito 200, with the
            // others 0, minus reserva 100 gives 1100.
            double vlSaldoDotacao = vlOrcado+vlCredito+vlCreditoTransf+vlAnulacao+vlAnulacaoTransf-vlReserva+vlEspecial;
            //calcula empenho
            double vlEmpenhado =   Funcao.getVlEmpenhado(acesso, Global.Orgao.id, Global.exercicio, idFicha);
            double vlRcmsAberto =  Funcao.getVlRcmsAberto(acesso,Global.Orgao.id,Global.exercicio, idFicha);
            // The available balance is the dotação minus empenhado and RCMS em aberto. Continuing
            // the example with empenhado 400 and RCMS 50: 1100 − 400 − 50 = 650.
            saldoFicha = vlSaldoDotacao-vlEmpenhado-vlRcmsAberto; 
        }catch(NumberFormatException ex){
            // Shows the parse error; the method still returns saldoFicha, which is 0 at that
            // point.
            Util.erro("Falha ao consultar saldo!", ex);
        }finally{
            try {
                trans.close();
            } catch (SQLException ex) {
                Util.erro("Falha ao consultar saldo!", ex);
            }
            return saldoFicha;
        }
    }
        
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private EddyNumericField txtCodFichaDestino;
    private EddyNumericField txtCodFichaOrigem;
    private EddyFormattedTextField txtData;
    private JComboBox txtDecreto;
    private javax.swing.JComboBox txtFichaDestino;
    private javax.swing.JComboBox txtFichaOrigem;
    private javax.swing.JTextArea txtJustificativa;
    private EddyNumericField txtSaldoFicha;
    private EddyNumericField txtValor;
        
    /**
     * Creates the widgets, sets fonts and colours, wires the listeners and lays out pnlCorpo and
     * the button bar with org.jdesktop GroupLayout. The destination combo gets no listener, so
     * choosing a destination triggers nothing.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtJustificativa = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        txtData = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtFichaOrigem = new javax.swing.JComboBox<>();
        txtCodFichaOrigem = new componente.EddyNumericField();
        txtCodFichaDestino = new componente.EddyNumericField();
        txtFichaDestino = new javax.swing.JComboBox<>();
        txtValor = new componente.EddyNumericField();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtSaldoFicha = new componente.EddyNumericField();
        jLabel7 = new javax.swing.JLabel();
        txtDecreto = new JComboBox<>();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        // Moves focus to the date whenever the form itself gains focus.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        // jPanel1 fills the form. The body panel sits in its centre and the button bar in its
        // south.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));

        jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel10.setText("Justificativa:");

        txtJustificativa.setColumns(20);
        txtJustificativa.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
        txtJustificativa.setRows(5);
        txtJustificativa.setName("OBSERVACAO");
        jScrollPane1.setViewportView(txtJustificativa);

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel2.setText("Data:");

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask allows only the dd/mm/yyyy digit layout, which salvar and buscaDecreto parse as
        // a Brazilian date string.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        // Leaving the date field looks up the decree for that date's month.
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel3.setText("Origem:");

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel4.setText("Destino:");

        txtFichaOrigem.setBackground(new java.awt.Color(254, 254, 254));
        txtFichaOrigem.setForeground(new java.awt.Color(204, 0, 51));
        txtFichaOrigem.setName(""); // NOI18N
        // Any change of the origin selection, typed or programmatic, reloads the destination list
        // and the shown balance.
        txtFichaOrigem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFichaOrigemActionPerformed(evt);
            }
        });

        txtCodFichaOrigem.setForeground(new java.awt.Color(204, 0, 51));
        txtCodFichaOrigem.setDecimalFormat("");
        txtCodFichaOrigem.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        // Integer-only input, because the key handler parses the text with Integer.parseInt.
        txtCodFichaOrigem.setIntegerOnly(true);
        txtCodFichaOrigem.setName(""); // NOI18N
        txtCodFichaOrigem.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFichaOrigemFocusLost(evt);
            }
        });
        // Every key release re-searches the origin combo with the code typed so far.
        txtCodFichaOrigem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFichaOrigemKeyReleased(evt);
            }
        });

        txtCodFichaDestino.setForeground(new java.awt.Color(204, 0, 51));
        txtCodFichaDestino.setDecimalFormat("");
        txtCodFichaDestino.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        txtCodFichaDestino.setIntegerOnly(true);
        txtCodFichaDestino.setName(""); // NOI18N
        txtCodFichaDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFichaDestinoFocusLost(evt);
            }
        });
        // Same per-keystroke search, for the destination combo.
        txtCodFichaDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFichaDestinoKeyReleased(evt);
            }
        });

        // No listener here: a destination chosen directly in the combo does not update
        // txtCodFichaDestino.
        txtFichaDestino.setBackground(new java.awt.Color(254, 254, 254));
        txtFichaDestino.setForeground(new java.awt.Color(204, 0, 51));
        txtFichaDestino.setName(""); // NOI18N

        txtValor.setForeground(new java.awt.Color(255, 0, 0));
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        txtValor.setName(""); // NOI18N

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel5.setText("Valor:");

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        // Lists the same matching conditions that the join in preencherFichasDestino enforces.
        jLabel1.setText("*Condições para realizar a transferência: Fichas de mesma Unidade, Natureza, Programa, Ação e Fonte de Recurso. ");

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Saldo da Ficha de Origem:");

        // Display only; it is filled from getSaldoFicha whenever the origin changes or its code
        // field loses focus.
        txtSaldoFicha.setEditable(false);
        txtSaldoFicha.setForeground(new java.awt.Color(255, 0, 0));
        txtSaldoFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        txtSaldoFicha.setName(""); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel7.setText("Decreto:");

        txtDecreto.setBackground(new java.awt.Color(254, 254, 254));
        txtDecreto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDecreto.setForeground(new java.awt.Color(204, 0, 51));
        // The user cannot pick a decree; buscaDecreto sets the selection from the date.
        txtDecreto.setEnabled(false);
        // This component name matches the ID_PLUBLICA_DESCRETO column that buscaDecreto and
        // preencherDecreto use as each item's id.
        txtDecreto.setName("ID_PLUBLICA_DESCRETO"); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel4))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFichaOrigem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFichaOrigem, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFichaDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFichaDestino, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel7)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDecreto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 137, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel10)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel1)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel6)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtSaldoFicha, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            )
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(txtDecreto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtCodFichaOrigem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFichaOrigem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtCodFichaDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFichaDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel10)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtSaldoFicha, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1))
        );

        // The body panel goes into the white centre panel, whose BorderLayout lets it take the
        // whole area.
        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Salvar & Fechar saves first and closes only when the save succeeded.
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(0, 153, 51));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // Salvar & Novo saves and then resets the form for another transfer.
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        // The buttons sit in one left-aligned row, with the separator spanning the full width
        // above them.
        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(204, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The button bar is pinned to the bottom of jPanel1.
        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        // jPanel1 holds everything and fills the form's BorderLayout centre.
        add(jPanel1, java.awt.BorderLayout.CENTER);
    }
    
    /**
     * Always moves focus to the date, where data entry starts.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtData.requestFocus();
    }

    /**
     * On success it resets the form for a new transfer. On failure it shows getUltimaMsgErro only
     * when that is not null; otherwise nothing more is shown.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        if(aplicar()){
            novoRegistro();
        }else if(getUltimaMsgErro()!=null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Closes without saving; fechar still runs the callback.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Same flow as Salvar & Novo, but it closes the form after a successful save.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        if(aplicar()){
            fechar();
        }else if(getUltimaMsgErro()!=null){
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * The destination code is cleared first, because the destination list depends on the origin. A
     * typed code is padded to three digits to match the label prefix, so typing 7 searches for
     * "007". An empty field clears the origin selection.
     */
    private void txtCodFichaOrigemKeyReleased(java.awt.event.KeyEvent evt) {
        txtCodFichaDestino.setText("");
        if(txtCodFichaOrigem.getText().length()!=0){
            // Integer.parseInt is safe on non-empty text only because the field accepts integers
            // only.
            String val = Util.formatar("000",Integer.parseInt(txtCodFichaOrigem.getText()));
            Util.buscarItemCombo(val, txtFichaOrigem);
        }else{
            txtFichaOrigem.setSelectedIndex(-1);
        }
    }

    /**
     * When the typed code matched no item, the code is cleared so the field and the combo agree.
     * Otherwise the destinations and the balance are refreshed for the matched origin.
     */
    private void txtCodFichaOrigemFocusLost(java.awt.event.FocusEvent evt) {
        if(txtFichaOrigem.getSelectedIndex()==-1){
            txtCodFichaOrigem.setText("");            
        }else{
            preencherFichasDestino();
            txtSaldoFicha.setText(Util.parseSqlToBrFloat(getSaldoFicha()));
        }
    }

    /**
     * Clears a destination code that matched no combo item.
     */
    private void txtCodFichaDestinoFocusLost(java.awt.event.FocusEvent evt) {
        if(txtFichaDestino.getSelectedIndex()==-1){
            txtCodFichaDestino.setText("");
        }
    }

    /**
     * Same padded search as the origin handler, against the destination list, with an empty field
     * clearing the selection.
     */
    private void txtCodFichaDestinoKeyReleased(java.awt.event.KeyEvent evt) {
        if(txtCodFichaDestino.getText().length()!=0){
            String val = Util.formatar("000", Integer.parseInt(txtCodFichaDestino.getText()));
            Util.buscarItemCombo(val,txtFichaDestino);
        } else {
            txtFichaDestino.setSelectedIndex(-1);
        }       
    }

    /**
     * Keeps the destination list and the balance in step with the origin. Because it runs on
     * programmatic selection changes too, loading an origin in edit mode also refreshes both.
     */
    private void txtFichaOrigemActionPerformed(java.awt.event.ActionEvent evt) {
        preencherFichasDestino();
        txtSaldoFicha.setText(Util.parseSqlToBrFloat(getSaldoFicha()));
    }

    /**
     * Every time the date field loses focus, the decree is looked up again.
     */
    private void txtDataFocusLost(java.awt.event.FocusEvent evt) {
        buscaDecreto();
    }
    
    /**
     * Selects each decree whose date falls in the typed date's month and the working exercício, so
     * when several match, the last row read stays selected. With several matches it warns the
     * user; with none it warns and clears the selection. Its connection is closed in finally.
     */
    private void buscaDecreto() { // Metodo para buscar decreto através da data
        Connection c = acesso.novaTransacao();
        try {
            // Matches on the month of the typed date and the year from Global, so the typed year
            // is not part of this lookup.
            String sql = "SELECT ID_DECRETO, ID_PLUBLICA_DESCRETO\n" +
                            "FROM CONTABIL_PUBLICA_DECRETO d\n" +
                            "where extract(month from d.data) = " + Util.getMes(Util.parseBrStrToDate(txtData.getText())) + "\n" +
                            "and extract(year from d.data) = " + Global.exercicio;
            Statement s = c.createStatement();
            ResultSet rs = s.executeQuery(sql);
            int count = 0;
            while(rs.next()){
                // Builds the item with the same mask and id as preencherDecreto, so the selection
                // lines up with the items already loaded in the combo.
                txtDecreto.setSelectedItem(new CampoValor(Util.mascarar("#####/####", rs.getString("ID_DECRETO")), rs.getString("ID_PLUBLICA_DESCRETO")));
                count++;
            }
            // After the loop, count is the number of decrees matched, which decides between the
            // two warnings.
            if(count > 1) {
                Util.mensagemAlerta("Foi encontrado mais de um decreto nesse mês, verifique!");
            } else if ((count == 0)) {
                Util.mensagemAlerta("Não foi encontrato decreto nesse mês, verifique!");
                // With no match, the combo is left with no selection, so salvar's decree check
                // will fail.
                txtDecreto.setSelectedIndex(-1);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao buscar decreto!", ex);
        }finally{
            try {
                c.close();
            } catch (SQLException ex) {

            }
        }
    }
    
    /**
     * Loads every decree of the working exercício once, at construction. The label is ID_DECRETO
     * masked as #####/####, and the id is ID_PLUBLICA_DESCRETO.
     */
    private void preencherDecreto() { // Metodo para preencher ComboBox de decreto
        Connection c = acesso.novaTransacao();
        try {
            String sql = "SELECT ID_DECRETO, ID_PLUBLICA_DESCRETO\n" +
                            "FROM CONTABIL_PUBLICA_DECRETO d\n" +
                            "where  extract(year from d.data) = " + Global.exercicio;
            Statement s = c.createStatement();
            ResultSet rs = s.executeQuery(sql);
            while(rs.next()){
                txtDecreto.addItem(new CampoValor(Util.mascarar("#####/####", rs.getString("ID_DECRETO")), rs.getString("ID_PLUBLICA_DESCRETO")));
            }
            // Starts with no decree selected, until buscaDecreto picks one from the date.
            txtDecreto.setSelectedIndex(-1);
        } catch (SQLException ex) {
            Util.erro("Falha ao buscar decreto!", ex);
        }finally{
            try {
                c.close();
            } catch (SQLException ex) {

            }
        }
    }
    
}
