/*
 * Side panel of links for an EmpenhoOrcamentario list screen. It opens the sub-empenho, annulment
 * and liquidation panels on the principal frame. It also launches the empenho print dialog, opens
 * the pre-empenho form for the selected row, and renders one empenho as plain text. The print,
 * pre-empenho and text actions read their input from the empenho object given to the constructor,
 * so that object must hold a selection when they are clicked. The text rendering runs one main
 * query, then calls the private lookup helpers one after another, most issuing their own query,
 * and joins every result into a single string for DlgTextoSemFormatacao.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;
import contabil.liquidacao.Liquidacao;

import eddydata.UsuarioPermissao;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Abstract only because getFrmPrincipal has no body, so a subclass must supply it. The navigation
 * links use the principal field instead, which is a different FrmPrincipal type (comum.modelo)
 * from the one getFrmPrincipal returns (contabil.menuprincipal).
 */
public abstract class EmpenhoOrcamentarioMnu extends javax.swing.JPanel {

    /**
     * Handed unchanged to the sub-empenho, liquidation and annulment panels this menu creates.
     */
    @Deprecated
    private Callback callback;
    /**
     * Database access used by every lookup in this class and passed to every panel and dialog it
     * opens.
     */
    private Acesso acesso;
    /**
     * Set only through setPermissao. cadastroSubEmpenho takes its permission from principal, not
     * from this field.
     */
    private UsuarioPermissao permissao;
    /**
     * The list screen this menu serves. It supplies the selected rows for the print dialog and the
     * selection key for the pre-empenho and text actions.
     */
    private EmpenhoOrcamentario empenho;
    /**
     * Frame on which the sub-empenho, liquidation and annulment panels are stacked with
     * sobreporPanel. Its permission source also decides the consulta flag of the sub-empenho
     * panel.
     */
    private FrmPrincipal principal;
    /**
     * Starts false and is set true just before the print dialog opens from lblImprimir. Nothing in
     * this class sets it back to false.
     */
    private boolean verifica = false;
    /**
     * First of eight name and cargo pairs filled from EXERCICIO columns. getFuncional overwrites
     * all eight together each time it finds a programme row, so they hold the values of the last
     * successful lookup, or empty strings if none has run.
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
     * @return the verifica
     */
    public boolean isVerifica() {
        return verifica;
    }

    /**
     * @param verifica the verifica to set
     */
    public void setVerifica(boolean verifica) {
        this.verifica = verifica;
    }
    
    /**
     * Supplied by the subclass; exibirPanel depends on it returning a usable frame.
     */
    public abstract contabil.menuprincipal.FrmPrincipal getFrmPrincipal();
    
    private void exibirPanel(JPanel p, String janela) {
        getFrmPrincipal().exibirPanel(p, janela);
    }

    /**
     * Creates new form EmpenhoOrcamentarioMnu
     */
    public EmpenhoOrcamentarioMnu(Acesso acesso, EmpenhoOrcamentario empenho, FrmPrincipal principal, Callback callback) {
        // initComponents must run first because it creates lblPreempenho, which the next line
        // shows or hides from Global.preempenho. In the opposite order that call would meet a null
        // field.
        initComponents();
        lblPreempenho.setVisible(Global.preempenho);
        this.acesso = acesso;
        this.empenho = empenho;
        this.principal = principal;
        this.callback = callback;
    }
    
    /**
     * Returns the due date of the most recent liquidation of empenho id in the current organ and
     * exercise, or "" when the liquidated total is not positive. The first query sums the
     * liquidation values through the empenho join. Only when that sum exceeds zero does the second
     * query pick the liquidation with the highest ID_LIQUIDACAO and read its VENCIMENTO. For
     * example, liquidations 40 and 57 totalling 300.00 return the date stored on 57. The id is
     * concatenated unquoted, so it must be numeric text.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n" +
                            "FROM CONTABIL_LIQUIDACAO L\n" +
                            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                            "WHERE E.ID_EMPENHO = " + id + "\n" +
                            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "AND E.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // An aggregate with no GROUP BY always yields exactly one row, which is why the result of
        // next() is not checked here.
        qry.next();
        if (qry.getDouble(1) > 0) {
            sql = "SELECT LL.VENCIMENTO\n" +
                "FROM CONTABIL_LIQUIDACAO LL\n" +
                "WHERE LL.ID_LIQUIDACAO =\n" +
                "( SELECT MAX(L.ID_LIQUIDACAO)\n" +
                    "FROM CONTABIL_LIQUIDACAO L\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                            "WHERE E.ID_EMPENHO = " + id + "\n" +
                                "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                                    "AND E.ID_EXERCICIO = " + Global.exercicio + ")";
            qry = acesso.newQuery(sql);
            if (qry.next()) {
                return qry.getString("VENCIMENTO");
            }
            return "";
        }
        return "";
    }
    
    /**
     * Returns the modality name from the first column of the first row in getMatrizPura's vector
     * of Object[] rows, or "" when nothing matches. The query is not filtered by organ or
     * exercise.
     */
    private String getModalidade(int id) {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n" +
                            "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[])v.get(0))[0].toString();
        }
        return "";
    }
    
    /**
     * Returns the ficha's application resource for the current exercise and organ, joined in SQL
     * as code, space, name. For example, code 110 and name X give "110 X". Returns "" when the
     * ficha has no match.
     */
    private String getRecurso(int id) {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n" +
                            "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                            "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[])v.get(0))[0].toString();
        }
        return "";
    }
    
    /**
     * Returns the functional classification text for a programme and, as a side effect, reloads
     * the eight signer fields from the EXERCICIO row of that programme's exercise. A null or empty
     * programme id, or no matching row, returns null and leaves the fields untouched. The result
     * joins parent function id, sub-function id, a dot, programme id, a space and the name. For
     * example, 04, 122, 0002 and NAME give "04122.0002 NAME". id_funcao is concatenated unquoted
     * against P.ID_REGFUNCAO.
     */
    private String getFuncional(String id, String id_funcao) {
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA,"
                + " P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR,"
                + " E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO,"
                + " E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE,"
                + " E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,"
                + "E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ,"
                + " E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ,"
                + " E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,"
                + "E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO,"
                + " E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO,"
                + " E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,"
                + "E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
                + "FROM CONTABIL_PROGRAMA P\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND P.ID_REGFUNCAO = " + id_funcao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            // The parent function id chooses which column set supplies the signers: "12", "10" and
            // "08" each have their own _FN_DOZE, _FN_DEZ and _FN_OITO columns, and any other id
            // uses the general columns. The match is exact string equality, so "8" without the
            // leading zero takes the general branch.
            if (qry.getString(1).equals("12")) {
                nome_autorizacao = qry.getString("NOME_FN_DOZE");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
            } else if (qry.getString(1).equals("10")) {
                nome_autorizacao = qry.getString("NOME_FN_DEZ");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
            } else if (qry.getString(1).equals("08")) {
                nome_autorizacao = qry.getString("NOME_FN_OITO");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                nome_contador = qry.getString("NOME_CONTADOR_FN_OITO");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");
            } else {
                nome_autorizacao = qry.getString("AUT_DESPESA");
                nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
                nome_contador = qry.getString("CONTADOR");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR");
                nome_autorizacao_pagto = qry.getString("AUT_PAGTO");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
                nome_tesouraria = qry.getString("TESOUREIRO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
            }
            return qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4);
        }
        return null;
    }
    
    public void setPermissao(UsuarioPermissao permissao) {
        this.permissao = permissao;
    }
    
    /**
     * Opens the emission dialog for the current organ, exercise and user, preloaded with the rows
     * currently selected in empenho. The dialog receives the literal type code "EMO" and an empty
     * string argument, and its emission radio option is made visible before it is shown.
     */
    public void imprimirEmpenho() {
        DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.administrador, "", "EMO");
        dlg.setSelecionados(empenho.getSelecionados());
        dlg.rdEmissaoVisivel(true);
        dlg.setVisible(true);
    }
    
    /**
     * Returns the project code run through the "#.####" mask, a space and the project name, for
     * the current exercise and organ. Returns "" when the project is not found.
     */
    private String getProjeto(String id) {
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME"); //$NON-NLS-1$
        }
        return "";
    }
    
    /**
     * Returns the supplier type name from FORNECEDOR_TIPO, or null for a null or empty id. The
     * result of next() is ignored, so the id is expected to exist before getString reads the row.
     */
    private String getTipoPessoa(String id) {
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("NOME");
    }
    
    /**
     * Returns the masked code and name of the expense with this ID_REGDESPESA, or null for empty
     * input or no match. Exercises before 2013 use the five-group mask "#.#.##.##.##"; from 2013 a
     * sixth three-digit group is appended.
     */
    private String getSubelemento(String id) {
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (Global.exercicio < 2013) {
                return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            }
            return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
        }
        return null;
    }
    
    /**
     * Returns {ID_RCMS, PRAZO, REQUERENTE} of the requisition linked to a purchase in the current
     * exercise and organ. A null or empty id returns null. A purchase with no linked requisition
     * returns an array of three nulls. With several rows the last one read wins, because each pass
     * overwrites the same slots. The caller therefore checks both the array and each slot for
     * null.
     */
    private String[] getRcms(String id) {
        String[] out = new String[3];
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n" +
                "from COMPRA c \n" +
                "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n" +
                "where c.ID_COMPRA = " + Util.quotarStr(id) + "\n" +
                "and c.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }
        return out;
    }
    
    /**
     * Returns the bank name for a FEBRABAN code, compared as quoted text. Returns "" for a null,
     * empty or unknown code, so the caller can always concatenate the result.
     */
    private String getBanco(String id) {
        if ((id == null) || (id.length() == 0)) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString("NOME");
        }
        return "";
    }
    
    /**
     * Maps TIPO_LEGISLACAO codes 1 to 5 to their labels. Every other value, including 0 and
     * negatives, yields "DECRETO MUNICIPAL".
     */
    private String preencherTipoLegislacao(int op) {
        switch(op) {
            case 1:
                return "LEI FEDERAL";
            case 2:
                return "LEI ESTADUAL";
            case 3:
                return "LEI MUNICIPAL";
            case 4:
                return "DECRETO FEDERAL";
            case 5:
                return "DECRETO ESTADUAL";
            default:
                return "DECRETO MUNICIPAL";
        }
    }
    
    /**
     * Builds the authorising-law line for a convenio in the current organ and exercise,
     * considering only rows with a non-empty NUM_AUTORIZACAO. For example, number 123 with type 3
     * gives "LEI 123 - LEI MUNICIPAL". length() is called on the argument first, so callers must
     * not pass null.
     */
    private String getAutorizacao(String convenio) {
        if (convenio.length() == 0) {
            return "";
        }
        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n" +
                        "from CONTABIL_CONVENIO cc\n" +
                        "where cc.id_orgao = " + Util.quotarStr(Global.Orgao.id) 
                        + " and cc.id_exercicio = " + Global.exercicio + "\n" +
                        "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' "
                        + "and cc.id_convenio = " + Util.quotarStr(convenio);
        // Any exception raised while querying or reading the row is swallowed, and the method
        // falls through to return "", as it does for an empty convenio.
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            return "LEI " + qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
        } catch (Exception e) { }
        return "";
    }
    
    /**
     * Returns the sum of VALOR for rows of empenho id with NUMERO = 0, the current exercise and
     * organ, type "EMO" and register regEmpenho. Returns 0 for a null or empty id or when next()
     * finds no row. Rows with any other NUMERO are excluded. For example, a NUMERO 0 row of 500.00
     * and a NUMERO 1 row of 200.00 total 500.00.
     */
    private double getValor(String id, String regEmpenho) {
        if (id == null || id.length() == 0) {
            return 0;
        }
        int ano = Global.exercicio;
        String operador = " = ";
        String tipoDespesa = "EMO";
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id + 
                " AND NUMERO = 0 AND ID_EXERCICIO" + operador + ano + 
                " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA IN (" + Util.quotarStr(tipoDespesa) + ") "
                + "AND ID_REGEMPENHO = " + regEmpenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble("TOTAL") : 0;
    }
    
    /**
     * Stacks a new sub-empenho panel on principal. The consulta flag passed to it is true only
     * when principal's permission source returns the character 'C' for the sub-empenho permission
     * path; any other character passes false.
     */
    private void cadastroSubEmpenho() {
        boolean consulta = principal.getPermissao().getFontePermissao().
            obterPermissao(principal.getPath_subempenho_permissao()) == 'C';
        SubEmpenhoOrcamentario pan = new SubEmpenhoOrcamentario(acesso, callback, consulta, principal);
        principal.sobreporPanel(pan, "SUB-EMPENHO ORÇAMENTÁRIO");
    }
    
    /**
     * Stacks a new Liquidacao panel on principal, sharing this menu's acesso and callback. The
     * doubled backslash in the title is a single literal backslash at run time.
     */
    private void liquidacao() {
        Liquidacao pan = new Liquidacao(acesso, callback, principal);
        principal.sobreporPanel(pan, "Liquidação\\Processamento");
    }
    
    /**
     * Stacks the annulment panel on principal with the same acesso, callback and principal this
     * menu holds.
     */
    private void cadastroEmpenhoAnula() {
        EmpenhoOrcamentariaAnula pan = new EmpenhoOrcamentariaAnula(acesso, callback, principal);
        principal.sobreporPanel(pan, "Anulação de empenho\\sub-empenho orçamentário");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        labLiquidado = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        lblImprimir = new componente.EddyLinkLabel();
        lblPreempenho = new componente.EddyLinkLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        eddyMenuLabel2 = new componente.EddyMenuLabel();
        eddyMenuLabel1 = new componente.EddyMenuLabel();
        eddyMenuLabel3 = new componente.EddyMenuLabel();
        lblImprimir1 = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel5.setText(" Legendas");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(189, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // The three legend labels pair a colour with an icon: red for Anulado, blue for Liquidado
        // and green for Sub-empenhado.
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setForeground(new java.awt.Color(255, 0, 0));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png"))); // NOI18N
        jLabel1.setText("Anulado");

        labLiquidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labLiquidado.setForeground(new java.awt.Color(0, 0, 255));
        labLiquidado.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_4.png"))); // NOI18N
        labLiquidado.setText("Liquidado");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setForeground(new java.awt.Color(0, 170, 0));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_0.png"))); // NOI18N
        jLabel3.setText("Sub-empenhado");

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Relatórios");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(191, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        lblImprimir.setBackground(new java.awt.Color(255, 255, 255));
        lblImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        lblImprimir.setText("Imprimir Empenho");
        lblImprimir.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblImprimirMouseClicked(evt);
            }
        });

        lblPreempenho.setBackground(new java.awt.Color(255, 255, 255));
        lblPreempenho.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/convenio_16.png"))); // NOI18N
        lblPreempenho.setText("Pré-empenho");
        lblPreempenho.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblPreempenho.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblPreempenhoMouseClicked(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel7.setText("Outros Cadastros");

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(149, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // eddyMenuLabel2, eddyMenuLabel1 and eddyMenuLabel3 are the Anulações, Sub-empenhos and
        // Liquidação links. Their handlers call cadastroEmpenhoAnula, cadastroSubEmpenho and
        // liquidacao respectively.
        eddyMenuLabel2.setBorder(null);
        eddyMenuLabel2.setText("Anulações");
        eddyMenuLabel2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel2MouseClicked(evt);
            }
        });

        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setText("Sub-empenhos");
        eddyMenuLabel1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel1MouseClicked(evt);
            }
        });

        eddyMenuLabel3.setBorder(null);
        eddyMenuLabel3.setText("Liquidação");
        eddyMenuLabel3.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel3MouseClicked(evt);
            }
        });

        lblImprimir1.setBackground(new java.awt.Color(255, 255, 255));
        lblImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        lblImprimir1.setText("Imprimir Empenho Texto");
        lblImprimir1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblImprimir1MouseClicked(evt);
            }
        });

        // From top to bottom: the Outros Cadastros header with its three links, then the
        // Relatórios header with Imprimir Empenho, Pré-empenho and Imprimir Empenho Texto, then
        // the Legendas header with the three status labels.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(eddyMenuLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .add(eddyMenuLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .add(eddyMenuLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lblPreempenho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1)
                            .add(labLiquidado)
                            .add(jLabel3)
                            .add(lblImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(eddyMenuLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(eddyMenuLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(eddyMenuLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblPreempenho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labLiquidado)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addContainerGap(59, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Marks verifica before opening the dialog, so isVerifica reports true from this point on.
     */
    private void lblImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblImprimirMouseClicked
        setVerifica(true);
        imprimirEmpenho();
    }//GEN-LAST:event_lblImprimirMouseClicked

    private void lblPreempenhoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPreempenhoMouseClicked
        // A null key from getChaveSelecao means nothing is selected, and the click does nothing.
        // Otherwise the key goes to a new PreempenhoCad, which empenho displays.
        String[] chave = empenho.getChaveSelecao();
        if (chave != null) {
            PreempenhoCad preempenho = new PreempenhoCad(acesso, chave);
            empenho.exibirPanelPreempenho(preempenho);
        }
    }//GEN-LAST:event_lblPreempenhoMouseClicked

    private void eddyMenuLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyMenuLabel2MouseClicked
        cadastroEmpenhoAnula();
    }//GEN-LAST:event_eddyMenuLabel2MouseClicked

    private void eddyMenuLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyMenuLabel1MouseClicked
        cadastroSubEmpenho();
    }//GEN-LAST:event_eddyMenuLabel1MouseClicked

    private void eddyMenuLabel3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyMenuLabel3MouseClicked
        liquidacao();
    }//GEN-LAST:event_eddyMenuLabel3MouseClicked

    /**
     * Builds a plain-text copy of the selected empenho and shows it in a dialog. The steps run in
     * order: organ header, then one main query whose first row feeds the field variables and the
     * helper lookups, then a fixed list of labelled lines. A database error shows one message and
     * the text is still produced from whatever was filled before it.
     */
    private void lblImprimir1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblImprimir1MouseClicked
        String[] chave = empenho.getChaveSelecao();
        // nothing selected
        if (chave == null) {
            return;
        }
        // chave[0] must hold the numeric register id used as ID_REGEMPENHO; a non-numeric value
        // throws NumberFormatException before any query runs.
        int id_regempenho = Integer.parseInt(chave[0]);
        String tipo_impressao = "EMPENHO ORÇAMENTÁRIO";
        // The organ header fields default to empty so the header still prints when the organ query
        // finds no row.
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        String id_mem = "";
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // A failure here is reported, but the method goes on and builds the header from the
        // defaults.
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if (rs.next()) {
                nome = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade = rs.getString("cidade");
                estado = rs.getString("estado");
                cnpj = rs.getString("cnpj");
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // Header: the print title, a blank line, the organ name, then one line joining address,
        // city, state and CNPJ with " - ".
        valor = tipo_impressao + "\n" + "\n" + nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";
        
        // Every field defaults to "" or 0. If the main query returns no row or fails, the labelled
        // lines below still print, with empty values and zero amounts.
        String id_empenho = "";
        String ficha = "";
        String tipo = "";
        String data = "";
        String prazo = "";
        String processo = "";
        String licitacao = "";
        String modalidade = "";
        String ata = "";
        String previsao = "";
        String unidade = "";
        String executora = "";
        String despesa = "";
        String subelemento = "";
        String recurso = "";
        String projeto = "";
        String observacao = "";
        String tipo_padrao = "";
        String natureza = "";
        String funcional = "";
        String historico = "";
        String id_compra = "";
        String id_contrato = "";
        String chamada_publica = "";
        String id_aplicacao = "";
        String lei = "";
        String extenso = "";
        String requerente = "";
        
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
        double anterior = 0;
        double valor_dotacao = 0;
        double saldo = 0;
        
        // The LEFT JOINs keep the empenho row even when it has no ficha, supplier, purchase,
        // requisition, convenio or licitation process; columns from the missing side come back
        // null. ID_APLICACAO takes the empenho's own ID_RECURSO when set, otherwise the ficha's.
        // Only the first row is read below.
        String sql = "SELECT DISTINCT E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO,E.ID_MEM\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n"
                + "where e.ID_REGEMPENHO = " + id_regempenho + "\n";
        
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                id_empenho = rs.getString("ID_EMPENHO");
                ficha = rs.getString("id_ficha");
                tipo = rs.getString("TIPO_EMPENHO");
                id_mem = rs.getString("ID_MEM");
                // A null TIPO_EMPENHO makes this String switch throw NullPointerException, which
                // the catch turns into the error message. Any letter other than O, E or G leaves
                // tipo_padrao empty.
                switch (tipo) {
                    case "O":
                        tipo_padrao = "ORDINÁRIO";
                        break;
                    case "E":
                        tipo_padrao = "ESTIMATIVA";
                        break;
                    case "G":
                        tipo_padrao = "GLOBAL";
                        break;
                }
                data = Util.parseSqlToBrDate(rs.getDate("data"));
                // The due date shown prefers the latest liquidation's VENCIMENTO from
                // getVencimento. Only when that is "" does it fall back to the empenho's own
                // VENCIMENTO, and a null there becomes "".
                String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));
                if (!dt_vencto.equals("")) {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    previsao = dt_vencto;
                } else {
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                }
                if (previsao == null) {
                    previsao = "";
                }
                processo = Util.extrairStr(rs.getString("id_processo"));
                if (rs.getString("id_licitacao") != null) {
                    licitacao = rs.getString("id_licitacao");
                } else {
                    licitacao = "";
                }
                // getInt returns 0 for SQL NULL, so an empenho without a modality asks for
                // modality 0, which yields "" unless such a row exists.
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade"))) + " " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " " + Util.extrairStr(rs.getString("EXECUTORA"));
                despesa = Util.mascarar("#.#.##.##.##", Util.extrairStr(rs.getString("ID_DESPESA"))) + " " + Util.extrairStr(rs.getString("DESPESA"));
                subelemento = getSubelemento(Util.extrairStr(rs.getString("ID_SUBELEMENTO")));
                recurso = getRecurso(rs.getInt("id_ficha"));
                projeto = getProjeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                // natureza masks the same ID_DESPESA with four groups where despesa uses five. It
                // reads the raw columns without extrairStr.
                natureza = Util.mascarar("#.#.##.##", rs.getString("ID_DESPESA")) + " " + rs.getString("DESPESA");
                // This call also refreshes the signer fields, taken from the exercise of the
                // ficha's programme.
                funcional = getFuncional(rs.getString("ID_PROGRAMA"), rs.getString("ID_REGFUNCAO"));
                // valor_empenho counts only the NUMERO = 0 rows of this register (see getValor),
                // so it can differ from the VALOR column of the row just read.
                valor_empenho = getValor(rs.getString("ID_EMPENHO"), rs.getString("ID_REGEMPENHO"));
                // Both calls pass the same organ, exercise, ficha, empenho and date. Element 0 is
                // used as the dotation and element 1 is subtracted from it. For example, with
                // [1000.00, 300.00] and an empenho of 200.00: anterior = 1000 − 300 = 700,
                // valor_dotacao = 1000, saldo = 1000 − (300 + 200) = 500.
                double[] anterior_valores = Funcao.getOrcadaDespesaContabilSemReserva(this.acesso,
                        Global.Orgao.id, Global.exercicio, rs.getInt("ID_FICHA"), rs.getInt("ID_EMPENHO"), data);
                anterior = anterior_valores[0] - anterior_valores[1];
                double[] dotacao = Funcao.getOrcadaDespesaContabilSemReserva(this.acesso,
                                Global.Orgao.id, Global.exercicio, rs.getInt("ID_FICHA"), rs.getInt("ID_EMPENHO"), data);
                valor_dotacao = dotacao[0];
                saldo = dotacao[0] - (dotacao[1] + valor_empenho);
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                // The supplier's street number, when present, is appended after a comma, e.g. "RUA
                // A, 10"; otherwise the street alone is used.
                if (!num.equals("")) {
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                } else {
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                }
                // ID_TIPO "2" gets the CPF-shaped mask ###.###.###-## and "1" the CNPJ-shaped mask
                // ##.###.###/####-##. Any other or null type shows the raw document text.
                if ("2".equals(rs.getString("ID_TIPO"))) {
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                } else {
                    if ("1".equals(rs.getString("ID_TIPO"))) {
                        cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                    } else {
                        cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));
                    }
                }
                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // banco is the FEBRABAN code, a space and the bank name. With no code both parts
                // are empty and a single space remains.
                banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                // The new array is replaced at once by getRcms, which returns null when ID_COMPRA
                // is null or empty; that null is handled below.
                String[] rcms = new String[3];
                rcms = getRcms(rs.getString("ID_COMPRA"));
                prazo = "";
                
                String id_rcms = "";
                String req_rcms = "";
                if (rcms != null) {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];
                    // The prazo line is built only when the requisition has a PRAZO;
                    // Global.prazoPgto changes only its label.
                    if (rcms[1] != null) {
                        if (Global.prazoPgto) {
                            prazo = "Prazo de Pagamento: " + rcms[1];
                        } else {
                            prazo = "Prazo: " + rcms[1];
                        }
                    }
                }
                
                // A non-empty ATA_REGISTRO is added on its own line after any prazo, so prazo
                // begins with a newline when the requisition had no PRAZO.
                if (rs.getString("ATA_REGISTRO") != null && !rs.getString("ATA_REGISTRO").equals("")) {
                    prazo = prazo + "\nAta No.:" + rs.getString("ATA_REGISTRO");
                }
                // The RCMS and requester lines are filled only for empenhos with a purchase. Null
                // requisition slots are replaced by "" first so the word null is not printed, e.g.
                // "RCMS: 15  OF: 2040".
                if ((rs.getString("ID_COMPRA") == null) || (rs.getString("ID_COMPRA").length() == 0)) {
                    id_compra = "";
                } else {
                    if (id_rcms == null) { id_rcms = ""; }
                    if (req_rcms == null) { req_rcms = ""; }
                    id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA");
                    requerente = "REQ. : " + req_rcms;
                }
                // id_aplicacao carries the prazo and ata text, not the ID_APLICACAO column, and is
                // printed among the observation lines.
                id_aplicacao = prazo;
                if (rs.getString("CHAMADA_PUBLICA") != null && rs.getString("CHAMADA_PUBLICA").equals("S")) {
                    chamada_publica = "Chamada Pública";
                }

                id_contrato = "".equals(Util.extrairStr(rs.getString("ID_CONTRATO"))) 
                        ? "" : "CONTRATO: " + Util.extrairStr(rs.getString("ID_CONTRATO"));
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                // The null check is required because getAutorizacao calls length() on its
                // argument.
                if (rs.getString("ID_CONVENIO") != null) {
                    lei = getAutorizacao(rs.getString("ID_CONVENIO"));
                }
                // Extenso receives the absolute value, so a negative total such as −150.00 is
                // spelled out as 150.00.
                extenso = new Extenso(valor_empenho < 0 ? valor_empenho * -1 : valor_empenho).toString();
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // Body lines follow a fixed order: identification, classification, amounts, MEM, supplier,
        // history, observations, then the value and its spelled-out form. A field that was never
        // filled prints as empty after its label.
        valor = valor + "\nEmpenho Nº: " + id_empenho;
        valor = valor + "\nFicha: " + ficha;
        valor = valor + "\nTipo: " + tipo_padrao;
        valor = valor + "\nData: " + data;
        valor = valor + "\nPrazo Pagto: " + previsao;
        valor = valor + "\nProcesso: " + processo;
        valor = valor + "\nLicitação: " + licitacao;
        valor = valor + "\nModalidade: " + modalidade;
        valor = valor + "\nUnidade: " + unidade;
        valor = valor + "\nExecutora: " + executora;
        valor = valor + "\nNatureza: " + natureza;
        valor = valor + "\nSubelemento: " + subelemento;
        valor = valor + "\nFuncional: " + funcional;
        valor = valor + "\nProjeto: " + projeto;
        valor = valor + "\nRecurso: " + recurso;
        // Each amount gets 0.005 added before truncarValor with two decimals and Brazilian
        // formatting. For example, 1234.567 becomes 1234.572 before the cut to two places.
        valor = valor + "\n" + "\nDotação: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_dotacao + 0.005, 2));
        valor = valor + "\nAnterior: " + Util.parseSqlToBrFloat(Util.truncarValor(anterior + 0.005, 2));
        valor = valor + "\nEmpenhada: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        valor = valor + "\nSaldo Atual: " + Util.parseSqlToBrFloat(Util.truncarValor(saldo + 0.005, 2));
        valor = valor + "\n" + "\nMEM: " + id_mem;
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
        // The observation lines print even when empty, so blank lines can appear between them.
        valor = valor + "\n" + observacao;
        valor = valor + "\n" + id_compra;
        valor = valor + "\n" + id_contrato;
        valor = valor + "\n" + requerente;
        valor = valor + "\n" + id_aplicacao;
        valor = valor + "\n" + lei;
        valor = valor + "\n" + chamada_publica;
        valor = valor + "\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        valor = valor + "\n" + "\nFica empenhado a importância de: " + extenso;
        // The dialog receives the finished text and the empenho number, which is "" when the main
        // query found no row.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
        dlg.setVisible(true);
    }//GEN-LAST:event_lblImprimir1MouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private componente.EddyMenuLabel eddyMenuLabel1;
    private componente.EddyMenuLabel eddyMenuLabel2;
    private componente.EddyMenuLabel eddyMenuLabel3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    /**
     * Public, unlike the other generated components, so code outside this class can reach the
     * Liquidado legend label.
     */
    public javax.swing.JLabel labLiquidado;
    private componente.EddyLinkLabel lblImprimir;
    private componente.EddyLinkLabel lblImprimir1;
    private componente.EddyLinkLabel lblPreempenho;
    // End of variables declaration//GEN-END:variables

}
