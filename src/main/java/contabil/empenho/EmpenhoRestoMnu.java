/*
 * Side panel for the screen of commitments carried over as unpaid (EmpenhoResto), offering a
 * listing filter, two links to related registration panels and two print actions. The combo box
 * writes a SQL condition into the shared empenho object and asks it to reload its grid, so this
 * panel and that screen share the sqlCondExtra field. The link labels either open the print dialog
 * with the grid's current selection, or replace the main frame's content through
 * principal.sobreporPanel. The text print action loads one commitment with a wide query plus
 * several helper lookups, assembles a fixed-order plain-text document and shows it in
 * DlgTextoSemFormatacao. getFuncional also fills the eight signature name and role fields as a
 * side effect.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyMenuLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds three collaborators handed in by the constructor and never replaced: acesso runs every
 * query, empenho is the grid screen this panel filters and reads, and principal hosts the panels
 * opened from the menu links.
 */
public abstract class EmpenhoRestoMnu extends javax.swing.JPanel 
{
    /**
     * Database access object; every helper below builds its query through acesso.newQuery,
     * acesso.getMatrizPura or acesso.createStatement.
     */
    private Acesso acesso;
    /**
     * Grid screen driven by this panel: the filter writes its sqlCondExtra and calls
     * preencherGrid, the print actions read getSelecionados and getEmpenho from it.
     */
    private EmpenhoResto empenho;
    private FrmPrincipal principal;

    /**
     * Signature names and roles; they start empty and are overwritten only when getFuncional finds
     * a row, so a lookup that finds nothing leaves the values from the previous call in place.
     */
    private String nome_autorizacao = "";
    private String nome_autorizacao_cargo = "";
    private String nome_contador = "";
    private String nome_contador_cargo = "";
    private String nome_autorizacao_pagto = "";
    private String nome_autorizacao_pagto_cargo = "";
    private String nome_tesouraria = "";
    private String nome_tesouraria_cargo = "";

    /**
     * initComponents must run first because it creates cbOpcao and attaches its listener. empenho
     * must be assigned before setSelectedIndex(2): moving the selection from the default index 0
     * to 2 fires cbOpcaoActionPerformed, which writes empenho.sqlCondExtra and reloads the grid. A
     * null empenho at that point would fail inside the listener.
     */
    public EmpenhoRestoMnu(Acesso acesso, EmpenhoResto empenho, FrmPrincipal principal, Callback callback)
    {
        initComponents();
        this.acesso = acesso;
        this.empenho = empenho;
        this.principal = principal;
        this.callback = callback;
        // Index 2 is "Somente os não Quitados", so the grid opens already filtered to commitments
        // not marked as settled.
        cbOpcao.setSelectedIndex(2);
    }

    /**
     * Not read by this class itself; it is only forwarded to the two sub-panels opened from the
     * menu links.
     */
    @Deprecated
    private Callback callback;
            
    /**
     * Opens the print dialog for whatever rows are selected in the grid at the moment of the
     * click; the selection is copied into the dialog before it is shown.
     */
    public void imprimirEmpenho()
    {
        DlgEmissaoResto dlg = new DlgEmissaoResto(acesso, false);
        dlg.setSelecionados(empenho.getSelecionados());
        dlg.setVisible(true);
    }

    /**
     * The new panel is shown in place of the current content by the main frame, titled with the
     * fixed caption passed here.
     */
    private void cadastroSubEmpenho()
    {
        SubEmpenhoResto pan = new SubEmpenhoResto(acesso, callback, principal);
        principal.sobreporPanel(pan, "SUB-EMPENHO ORÇAMENTÁRIO");
    }

    /**
     * Same pattern as cadastroSubEmpenho, opening the annulment panel with its own caption.
     */
    private void cadastroEmpenhoAnula()
    {
        EmpenhoRestoAnula pan = new EmpenhoRestoAnula(acesso, callback, principal);
        principal.sobreporPanel(pan, "Anulação de empenho\\sub-empenho orçamentário");
    }

    /**
     * Returns the due date of the most recent liquidation of commitment id in the current organ
     * and exercise, or "" when there is none. A first query sums the liquidation values, and only
     * a positive total leads to a second query. That query picks the single liquidation with the
     * highest ID_LIQUIDACAO and reads its VENCIMENTO. id is concatenated without quotes, so it
     * must be numeric text. The caller falls back to the commitment's own due date on "".
     */
    private String getVencimento(String id)
    {
        String sql = "SELECT SUM(L.VALOR)\n" +
                     "FROM CONTABIL_LIQUIDACAO L\n" +
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                     "WHERE E.ID_EMPENHO = " + id + "\n" +
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
                     "AND E.ID_EXERCICIO = " + Global.exercicio;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // An aggregate without GROUP BY yields one row, so the result of next() is not checked
        // before reading column 1.
        qry.next();
        
        if(qry.getDouble(1) > 0)
        {
            sql = "SELECT LL.VENCIMENTO\n" +
                  "FROM CONTABIL_LIQUIDACAO LL\n" +
                  "WHERE LL.ID_LIQUIDACAO =\n" +
                  "( SELECT MAX(L.ID_LIQUIDACAO)\n"+
                  "FROM CONTABIL_LIQUIDACAO L\n" +
                  "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                  "WHERE E.ID_EMPENHO = "+ id +"\n" +
                  "AND E.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) +"\n" +
                  "AND E.ID_EXERCICIO = "+ Global.exercicio +")";
            qry = acesso.newQuery(sql);

            if(qry.next())
                return qry.getString("VENCIMENTO");

            else
                return "";
        }
        
        return "";
    }

    /**
     * Sums VALOR over CONTABIL_EMPENHO rows of the same commitment id, number and exercise whose
     * TIPO_DESPESA is one of the two listed codes. The exercise comes from the parameter rather
     * than Global.exercicio, so the commitment's own year is used. Returns 0 for a null or empty
     * id and when next() finds no row.
     */
    private double getAnulado(String id, String exercicio, String numero)
    {
        if(id == null || id.length() == 0)
            return 0d;

        String tipoDespesa = "('ERA', 'SRA')";
                
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO " +
                     "WHERE  ID_EXERCICIO = " + exercicio + " " +
                     "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " + 
                     "AND ID_EMPENHO = " + id + " " +
                     "AND TIPO_DESPESA in " + tipoDespesa  +
                     " and numero = " + numero;    

       EddyDataSource.Query qry = acesso.newQuery(sql);

       return qry.next() ? qry.getDouble("TOTAL") : 0d;
    }

    /**
     * Looks up the purchase order id and returns {ID_RCMS, PRAZO, REQUERENTE} from the joined
     * RCMS. It returns null for a null or empty id. When no row matches, the result is an array of
     * three nulls, which the caller handles with per-element null checks. If several rows matched,
     * the loop keeps the last one.
     */
    private String[] getRcms(String id)
    {
        String[] out = new String[3];
        
        if(id == null || id.length() == 0)
            return null;

        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n" +
                     "from COMPRA c \n" +
                     "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n" +
                     "where c.ID_COMPRA = "+ Util.quotarStr(id)+"\n" +
                     "and c.ID_EXERCICIO = "+ Global.exercicio +"\n" +
                     "and c.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        while(qry.next())
        {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }
        return out;
    }
    
    /**
     * Maps a bank code (the FEBRABAN column) to the bank name, returning "" for a null or empty
     * code or when no bank has that code.
     */
    private String getBanco(String id)
    {
        if(id == null || id.length() == 0)
            return "";

        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if(qry.next())
            return qry.getString("NOME");

        else
            return "";
    }

    /**
     * Builds the legal-authorization text of a covenant, for example "LEI 123 - LEI MUNICIPAL" for
     * NUM_AUTORIZACAO 123 and TIPO_LEGISLACAO 3. Rows whose NUM_AUTORIZACAO is null or blank are
     * excluded by the query. convenio must not be null, because length() is called on it, and the
     * caller checks for that. Any exception thrown by the query or while reading the row yields
     * "".
     */
    private String getAutorizacao(String convenio)
    {        
        if(convenio.length() == 0)        
            return "";
        
        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n" +
                       "from CONTABIL_CONVENIO cc\n" +
                       "where cc.id_orgao = "+Util.quotarStr(Global.Orgao.id)+" and cc.id_exercicio = "+Global.exercicio+"\n" +
                       "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = "+Util.quotarStr(convenio);              
          
        try
        {
            EddyDataSource.Query qry = acesso.newQuery(sql);        
            qry.next();
            return "LEI "+qry.getString("NUM_AUTORIZACAO")+" - "+preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
                        
        }catch(Exception e)
        {
            return "";
        }           
    }                    
    
    /**
     * Returns the supplier-type name for ID_TIPO, or null for a null or empty id. The result of
     * next() is not checked before reading NOME.
     */
    private String getTipoPessoa(String id)
    {
        if(id == null || id.length() == 0)
            return null;

        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = "+ id;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        return qry.getString("NOME");
    }
    
    /**
     * Codes 1 to 5 have explicit texts; every other value, including 0 from a null database
     * column, falls to "DECRETO MUNICIPAL". For example, 3 gives "LEI MUNICIPAL" and 7 gives
     * "DECRETO MUNICIPAL".
     */
    private String preencherTipoLegislacao(int op)
    {        
        switch (op)
        {
            case 1:
                return "LEI FEDERAL";
            
            case 2:
                return "LEI ESTADUAL";
            
            case 3:
                return "LEI MUNICIPAL";
            
            case 4:
                return "DECRETO FEDERAL";
            
            case 5:
                return  "DECRETO ESTADUAL";
            
            default:
                return "DECRETO MUNICIPAL";
        }
    }
    
    /**
     * getMatrizPura returns the rows as a Vector of Object[]; the name is column 0 of the first
     * row, or "" when the vector is empty. The caller passes rs.getInt, so a null modality arrives
     * as 0.
     */
    private String getModalidade(int id)
    {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n" +
                     "WHERE ID_MODALIDADE = " + id;

        Vector v = acesso.getMatrizPura(sql);

        if(v.size() > 0)
            return ((Object[])v.get(0))[0].toString();

        else
            return "";
    }
    
    /**
     * Returns "<ID_RECURSO> <NOME>" built by the database's || concatenation, for the resource
     * applied by the given expense ficha in the given exercise and current organ, or "" when
     * nothing matches.
     */
    private String getRecurso(int id, String ano)
    {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n" +
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                     "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + ano +
                     " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        Vector v = acesso.getMatrizPura(sql);

        if(v.size() > 0)
            return ((Object[])v.get(0))[0].toString();

        else
            return "";
    }

    /**
     * Formats the expense sub-element as masked code plus name, or null for an empty id or no row.
     * The mask depends on Global.exercicio, not on the commitment's year. Before 2013 the mask has
     * eight digit positions (#.#.##.##.##); from 2013 on it has eleven (#.#.##.##.##.###).
     */
    private String getSubelemento(String id)
    {
        if(id == null || id.length() == 0)
            return null;

        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if(qry.next())
        {
            if(Global.exercicio< 2013)
                return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            else
                return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
        }
        else
            return null;
    }

    /**
     * Returns the masked project code (five digit positions, #.####) followed by the name, or ""
     * when the project does not exist in the current exercise and organ.
     */
    private String getProjeto(String id)
    {
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) +
                     " AND ID_EXERCICIO = " + Global.exercicio +
                     " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if(qry.next())
            return  Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
        else
            return "";
    }

    /**
     * Resolves the functional classification: program P, its subfunction S (through ID_REGFUNCAO)
     * and the parent function F (through S.ID_PARENTE). It also joins the EXERCICIO row that holds
     * the signature columns. Returns null for an empty program id or no row. id_funcao is
     * concatenated unquoted and must be numeric.
     */
    private String getFuncional(String id, String id_funcao)
    {
        if(id == null || id.length() == 0)
            return null;

        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO,"+
                     " E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,"+
                     "E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,"+
                     "E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,"+
                     "E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n" +
                     "FROM CONTABIL_PROGRAMA P\n" +
                     "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n" +
                     "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                     "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                     "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.ID_REGFUNCAO = "+ id_funcao;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if(qry.next())
        {
            // Column 1 is F.ID_FUNCAO. It is compared as exact text, so "12", "10" and "08" select
            // their own column group, and any other code, including "8" without the leading zero,
            // uses the default columns.
            if(qry.getString(1).equals("12"))
            {                     
                nome_autorizacao = qry.getString("NOME_FN_DOZE");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");                    
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");                    
            }
            else if(qry.getString(1).equals("10"))
            {                     
                nome_autorizacao = qry.getString("NOME_FN_DEZ");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");                    
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");                    
            }
            else if(qry.getString(1).equals("08"))
            {                     
                nome_autorizacao = qry.getString("NOME_FN_OITO");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                nome_contador = qry.getString("NOME_CONTADOR_FN_OITO");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");                    
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");                    
            }
            else
            {
                nome_autorizacao = qry.getString("AUT_DESPESA");
                nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
                nome_contador = qry.getString("CONTADOR");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR");
                nome_autorizacao_pagto = qry.getString("AUT_PAGTO");                    
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
                nome_tesouraria = qry.getString("TESOUREIRO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
            }
                    
            // Concatenates function, subfunction, program and name; for example, F "04", S "122",
            // program "0001" and name "GESTAO" give "04122.0001 GESTAO".
            return qry.getString(1) + qry.getString(2) +"." + qry.getString(3) + " " + qry.getString(4);
        }
        else
        return null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        lblImprimir = new EddyLinkLabel();
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        eddyMenuLabel2 = new EddyMenuLabel();
        eddyMenuLabel1 = new EddyMenuLabel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        cbOpcao = new JComboBox<>();
        labImprimirTxt = new EddyLinkLabel();

        // White background for the panel itself; the header panels keep their default look.
        setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setText("Relatórios");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        lblImprimir.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath, so /img/listagem_16.png must be packaged with the
        // application or getResource returns null here.
        lblImprimir.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        lblImprimir.setText("Imprimir Empenho de resto em aberto");
        lblImprimir.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        // Clicking this link prints through the dialog with the grid's current selection.
        lblImprimir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblImprimirMouseClicked(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel7.setText("Outros Cadastros");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        eddyMenuLabel2.setBorder(null);
        eddyMenuLabel2.setText("Anulações de Sub-empenho de Restos");
        eddyMenuLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        // Opens the annulment panel.
        eddyMenuLabel2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyMenuLabel2MouseClicked(evt);
            }
        });

        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setText("Sub-empenhos de Restos a Pagar");
        eddyMenuLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        // Opens the sub-commitment panel.
        eddyMenuLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyMenuLabel1MouseClicked(evt);
            }
        });

        jLabel8.setFont(new Font("Arial", Font.BOLD, 11)); // NOI18N
        jLabel8.setText(" Opções da Listagem");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(157, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel8, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        cbOpcao.setBackground(new Color(250, 250, 250));
        cbOpcao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The item order defines the indices 0, 1 and 2 that cbOpcaoActionPerformed maps to SQL
        // conditions; reordering or inserting items changes which filter each entry applies.
        cbOpcao.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "Somente os Quitados", "Somente os não Quitados" }));
        // This listener also fires on the programmatic setSelectedIndex in the constructor, not
        // only on user choices.
        cbOpcao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbOpcaoActionPerformed(evt);
            }
        });

        labImprimirTxt.setBackground(new Color(255, 255, 255));
        labImprimirTxt.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirTxt.setText("Imprimir Empenho de resto em aberto Texto");
        labImprimirTxt.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        // Clicking this link builds and shows the plain-text report of the commitment selected in
        // the grid.
        labImprimirTxt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimirTxtMouseClicked(evt);
            }
        });

        // Every component sits in a single column stretched to the panel width. From top to
        // bottom: the listing options header, the combo, a fixed 24-pixel gap, the other-registers
        // header, the two menu labels, the reports header and the two print links.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(eddyMenuLabel2, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                    .add(eddyMenuLabel1, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                    .add(cbOpcao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbOpcao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(24, 24, 24)
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(eddyMenuLabel1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(eddyMenuLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(122, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void lblImprimirMouseClicked(MouseEvent evt)//GEN-FIRST:event_lblImprimirMouseClicked
    {//GEN-HEADEREND:event_lblImprimirMouseClicked
        imprimirEmpenho();
    }//GEN-LAST:event_lblImprimirMouseClicked

    private void eddyMenuLabel2MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel2MouseClicked
    {//GEN-HEADEREND:event_eddyMenuLabel2MouseClicked
        cadastroEmpenhoAnula();
    }//GEN-LAST:event_eddyMenuLabel2MouseClicked

    private void eddyMenuLabel1MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel1MouseClicked
    {//GEN-HEADEREND:event_eddyMenuLabel1MouseClicked
        cadastroSubEmpenho();
    }//GEN-LAST:event_eddyMenuLabel1MouseClicked

    /**
     * Maps the selected index to a condition that the grid screen appends to its own query, which
     * uses the alias e: 0 sets no condition, 1 keeps QUITADO = 'S', and 2 keeps 'N' or null, so a
     * row with no value counts as not settled. The grid is reloaded after every change.
     */
    private void cbOpcaoActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbOpcaoActionPerformed
    {//GEN-HEADEREND:event_cbOpcaoActionPerformed
        if(cbOpcao.getSelectedIndex() == 0)
            empenho.sqlCondExtra = "";
        else if(cbOpcao.getSelectedIndex() == 1)
            empenho.sqlCondExtra = " and e.QUITADO = 'S'";
        else if(cbOpcao.getSelectedIndex() == 2)
            empenho.sqlCondExtra = " and (e.QUITADO = 'N' or e.QUITADO is null)";
        
        empenho.preencherGrid(true);
    }//GEN-LAST:event_cbOpcaoActionPerformed

    /**
     * Builds the text report for the commitment whose ID_REGEMPENHO the grid reports as current.
     * It reads the organ header, then the commitment with its joins, then runs the helper lookups
     * for the descriptive fields. Everything is appended to one string in a fixed order and shown
     * in a dialog. Locals start as "" or 0, so a failed or empty query still produces a report
     * with blank fields.
     */
    private void labImprimirTxtMouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimirTxtMouseClicked
    {//GEN-HEADEREND:event_labImprimirTxtMouseClicked
        int id_regempenho = empenho.getEmpenho();
        
        String tipo_impressao = "EMPENHOS DE RESTOS A PAGAR";
        String valor = "";

        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";


        // The organ is the one in Global.Orgao.id; its name, address, city, state and CNPJ form
        // the report header.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);    

        try
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);        

            if(rs.next())
            {
                nome = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade = rs.getString("cidade");
                estado = rs.getString("estado");
                cnpj = rs.getString("cnpj");
            }

            // The result set is closed only when no exception was thrown before this line.
            rs.close();
        }
        catch(Exception ex)
        {
            // On failure the user sees an error message, but the method continues and prints the
            // header with empty values.
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }

        valor = tipo_impressao + "\n\n";
        // Header line, for example "name\naddress - city - state - CNPJ:number\n" after the report
        // title and a blank line.
        valor = valor + nome + "\n" + endereco + " - " + cidade + " - " + estado + " - " + "CNPJ:"+ cnpj + "\n";

        String id_empenho = "";
        String ficha = "";
        String data = "";
        String prazo = "";
        String processo = "";        
        String previsao = "";
        String numero = "";
        String observacao = "";
        String historico = "";
        String id_compra = "";
        String id_contrato = "";
        String documento = "";
        String convenio = "";
        String chamada_publica = "";
        String id_aplicacao = "";
        String lei = "";
        String extenso = "";
        String requerente = "";
        String exercicio = "";
        String licitacao = "";
        String modalidade = "";
        String unidade = "";
        String executora = "";
        String despesa = "";
        String subelemento = "";
        String recurso = "";
        String projeto = "";
        String natureza = "";
        String funcional = "";
        String fornecedor = "";
        String cpf_cnpj = "";
        String endereco_forn = "";
        String bairro = "";
        String cidade_forn = "";
        String banco = "";
        String tipo_forn = "";
        String codigo_forn = "";
        String agencia = "";
        String fone = "";
        String cc = "";

        double valor_empenho = 0;
        double anulado = 0;
        double saldo = 0;
        double vlEmpenhada = 0;

        // All joins are LEFT JOINs, so a commitment with no ficha, supplier, purchase, covenant or
        // bidding process is still returned, with nulls in those columns. ID_APLICACAO prefers
        // E.ID_RECURSO and falls back to the extra ficha's ID_APLICACAO. Only the first row is
        // read below.
        String sql = "SELECT DISTINCT EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FHD.ID_PROGRAMA, U.ID_UNIDADE, U.NOME AS UNIDADE, E.ID_EXERCICIO, E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR, FHD.ID_FICHA as FICHA_RECURSO,\n" +
            "D.ID_DESPESA, D.NOME AS DESPESA, E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n" +
            "FHD.ID_PROGRAMA, FHD.ID_PROJETO, E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n" +            
            "E.TIPO_EMPENHO, FHD.ID_REGFUNCAO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n" +
            "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n" +
            "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"+
            "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FHD ON FHD.ID_FICHA = E.ID_FICHA AND FHD.ID_ORGAO = E.ID_ORGAO AND FHD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FHD.ID_REGDESPESA\n" +
            "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FHD.ID_UNIDADE AND EX.ID_ORGAO = FHD.ID_ORGAO AND EX.ID_EXERCICIO = FHD.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
            "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n" +
            "where e.ID_REGEMPENHO = " + id_regempenho + "\n";
        try
        {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if(rs.next())
            {
                id_empenho = rs.getString("ID_EMPENHO");
                exercicio = rs.getString("ID_EXERCICIO");
                // A number of "0" is dropped, and any other number is prefixed with " - " so it
                // reads after the id. For example, id 15 and number 2 print "15 - 2", while number
                // 0 prints just "15".
                numero = Util.extrairStr(rs.getString("NUMERO"));
                
                if(!numero.equals("0"))
                    numero = " - " + numero;
                else
                    numero = "";
                    
                // ID_FICHA here is E.ID_EXTRA aliased, paired with the extra ficha's name from FH.
                ficha = rs.getString("ID_FICHA") + " - " + rs.getString("NOME_FICHA");              

                data = Util.parseSqlToBrDate(rs.getDate("data"));

                //Previsao de Pagamento
                String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));
                if(!dt_vencto.equals(""))
                {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    previsao = dt_vencto;
                }
                else
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));

                if(previsao == null)
                    previsao = "";

                processo = Util.extrairStr(rs.getString("id_processo"));
                if(rs.getString("id_licitacao") != null)
                    licitacao = rs.getString("id_licitacao");
                else
                    licitacao = "";               
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                // Unit and executing unit use the six-digit mask ##.##.##. The unit row U is the
                // parent of the executing unit EX (EX.ID_PARENTE), not a column of the commitment.
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade"))) + " " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " " + Util.extrairStr(rs.getString("EXECUTORA"));
                despesa = Util.mascarar("#.#.##.##.##", Util.extrairStr(rs.getString("ID_DESPESA"))) + " " + Util.extrairStr(rs.getString("DESPESA"));
                subelemento   = getSubelemento(Util.extrairStr(rs.getString("ID_SUBELEMENTO")));                
                // The resource lookup uses the expense ficha (FHD.ID_FICHA) and the commitment's
                // own exercise.
                recurso = getRecurso(rs.getInt("FICHA_RECURSO"), exercicio);
                projeto = getProjeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                // Natureza uses the shorter four-group mask on the raw ID_DESPESA; it is the
                // expense line printed in the report.
                natureza = Util.mascarar("#.#.##.##", rs.getString("ID_DESPESA")) + " " + rs.getString("DESPESA");
                // Besides returning the classification text, this call refreshes the eight
                // signature fields of this panel.
                funcional     = getFuncional(rs.getString("ID_PROGRAMA"), rs.getString("ID_REGFUNCAO"));

                valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));

                // Empenhado balance obtained from Funcao.getSaldoEmpenhado for this commitment,
                // with the type code "EMR", the current organ and the commitment's exercise.
                vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, rs.getInt("ID_EMPENHO"), 0, "EMR", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
                // The raw NUMERO column is passed, not the local numero, because the local has
                // already been rewritten to "" or " - n" for display.
                anulado = getAnulado(id_empenho, exercicio, rs.getString("NUMERO"));
                saldo = valor_empenho + anulado;

                codigo_forn  = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));

                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                if(!num.equals(""))
                    endereco_forn     = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                else
                    endereco_forn     = Util.extrairStr(rs.getString("ENDERECO"));

                // ID_TIPO "2" formats an 11-digit CPF (###.###.###-##), "1" a 14-digit CNPJ
                // (##.###.###/####-##); any other type prints the stored text unmasked.
                if("2".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                else if("1".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                else
                    cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));                

                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro      = Util.extrairStr(rs.getString("BAIRRO"));
                // Bank is printed as the FEBRABAN code followed by the name found by getBanco.
                banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));

                historico = Util.extrairStr(rs.getString("HISTORICO"));

                String[] rcms = new String[3];       
                // getRcms returns null when ID_COMPRA is null or empty, and an array of nulls when
                // no RCMS matches; both cases are handled below.
                rcms          = getRcms(rs.getString("ID_COMPRA"));

                prazo         = "";
                String id_rcms       = "";
                String req_rcms       = "";

                if(rcms != null)
                {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];

                    // The label wording depends on Global.prazoPgto; no deadline line is produced
                    // when PRAZO is null.
                    if(rcms[1] != null)
                        if(Global.prazoPgto)
                            prazo = "Prazo de Pagamento: " + rcms[1];
                        else prazo = "Prazo: " + rcms[1];
                }

                // A non-empty registry number (ATA_REGISTRO) is appended on its own line even when
                // prazo is still empty.
                if(rs.getString("ATA_REGISTRO") != null && !rs.getString("ATA_REGISTRO").equals(""))
                    prazo += "\nAta No.:"+rs.getString("ATA_REGISTRO");

                // Only a non-null, non-empty ID_COMPRA produces the "RCMS: x  OF: y" line and the
                // requester line, with missing RCMS parts printed as "".
                if(rs.getString("ID_COMPRA") != null)
                {
                    if(rs.getString("ID_COMPRA").length() == 0)
                        id_compra = "";
                    else
                    {
                        if(id_rcms == null)
                            id_rcms = "";
                        if(req_rcms == null)
                            req_rcms = "";

                        id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA");
                        requerente = "REQ. : " + req_rcms;
                    }            
                }

                // The deadline text is printed in the observations block through id_aplicacao, not
                // in an application field.
                id_aplicacao = prazo;

                // The marker prints only when the bidding process flags CHAMADA_PUBLICA as exactly
                // "S".
                if(rs.getString("CHAMADA_PUBLICA") != null && rs.getString("CHAMADA_PUBLICA").equals("S"))
                    chamada_publica = "Chamada Pública";
               
                id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));
                documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                convenio = Util.extrairStr(rs.getString("ID_CONVENIO"));
                
                // The null check matters because getAutorizacao calls length() on its argument.
                if(rs.getString("ID_CONVENIO") != null)
                    lei = getAutorizacao(rs.getString("ID_CONVENIO"));
                // The amount in words is taken from the absolute value, so -150.00 is written the
                // same as 150.00.
                extenso = new Extenso(valor_empenho < 0 ? (valor_empenho * -1) : valor_empenho).toString();
            }

            rs.close();
        }
        catch(Exception ex)
        {
            // As with the header query, the error is reported and the report is still shown with
            // whatever fields were filled before the failure.
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }       

        // From here the report text is appended in a fixed order: identification, budget
        // classification, amounts, supplier, history, observations, value and the amount in words.
        valor = valor + "\nExercício: " + exercicio;
        valor = valor + "\nEmpenho Nº: " + id_empenho + numero;

        valor = valor + "\nFicha Extra: " + ficha;
        valor = valor + "\nData Empenho: " + data;
        valor = valor + "\nPrev. pagto: " + previsao;
        valor = valor + "\nContrato: " + id_contrato;
        valor = valor + "\nConvênio: " + convenio;
        valor = valor + "\nDocumento: " + documento;
        valor = valor + "\nLicitação: " + licitacao;
        valor = valor + "\nProcesso: " + processo;
        valor = valor + "\nModalidade: " + modalidade;
        
        valor = valor + "\n\nUnidade: " + unidade;
        valor = valor + "\nExecutora: " + executora;
        valor = valor + "\nNatureza: " + natureza;
        valor = valor + "\nSubelemento: " + subelemento;
        valor = valor + "\nFuncional: " + funcional;
        valor = valor + "\nProjeto: " + projeto;
        valor = valor + "\nAplicação: " + recurso;

        // Adding half a cent before truncating to two places rounds to the nearest cent: 10.126
        // becomes 10.131 and prints 10.13, while 10.124 becomes 10.129 and prints 10.12.
        valor = valor + "\n\nEmpenhado: "  + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        // For a negative annulled amount the half cent is subtracted so the rounding mirrors the
        // positive case, for example -3.456 becomes -3.461 and prints -3.46.
        valor = valor + "\nAnulado: "   + Util.parseSqlToBrFloat(Util.truncarValor(anulado + (anulado < 0 ? -0.005 : 0.005), 2));
        // The printed current balance is the empenhado value minus the annulled sum, rounded the
        // same way.
        valor = valor + "\nSaldo Atual: "   + Util.parseSqlToBrFloat(Util.truncarValor((valor_empenho - anulado) + 0.005, 2));

        valor = valor + "\n";
        valor = valor + "\nFornecedor: " + fornecedor;
        valor = valor + "\nCPF/CNPJ: " + cpf_cnpj;
        valor = valor + "\nEndereço: " + endereco_forn;
        valor = valor + "\nBairro: " + bairro;
        valor = valor + "\nCidade: " + cidade_forn;
        valor = valor + "\nTipo: " + tipo_forn;
        valor = valor + "\nFone: " + fone;
        valor = valor + "\nCódigo: " + codigo_forn;
        valor = valor + "\nBanco: " + banco;
        valor = valor + "\nAgência: " + agencia;
        valor = valor + "\nC/C: " + cc;

        valor = valor + "\n";
        valor = valor + "\nHistórico: " + historico;

        valor = valor + "\n";
        valor = valor + "\nObservações: ";

        valor = valor + "\n" + observacao;
        valor = valor + "\n" + id_compra;
        valor = valor + "\n" + requerente;
        valor = valor + "\n" + id_aplicacao;
        valor = valor + "\n" + lei;
        valor = valor + "\n" + chamada_publica;

        // Repeats the committed value with the same half-cent rounding used for "Empenhado" above.
        valor = valor + "\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005,2));

        valor = valor + "\n\nFica empenhado a importância de: " + extenso;

        // The dialog receives the finished text and the commitment id; an empty id means the main
        // query found no row.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirTxtMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbOpcao;
    private EddyMenuLabel eddyMenuLabel1;
    private EddyMenuLabel eddyMenuLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel9;
    /**
     * Link for the plain-text report, as opposed to lblImprimir, which opens the print dialog.
     */
    private EddyLinkLabel labImprimirTxt;
    private EddyLinkLabel lblImprimir;
    // End of variables declaration//GEN-END:variables

}
