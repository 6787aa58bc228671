/*
 * A Swing side-menu panel for sub-empenhos of restos a pagar. Its links open the restos-a-pagar
 * and annulment panels over the main frame, mark pending sub-empenhos as printed, open emission
 * dialogs, run GRD reports for liquidations, and build a plain-text sub-empenho document. It reads
 * the current selection from the SubEmpenhoResto grid it was given, or from the Callback, and
 * refreshes that grid after updating rows. Each query goes through the shared Acesso session, and
 * most are filtered by Global.Orgao.id and Global.exercicio. The private lookup helpers each run
 * one small query and fall back to "" or null, so the text builder can always concatenate their
 * results.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;
import contabil.liquidacao.DlgListaLiquidacao;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import relatorio.RptGrd;

/**
 * Holds no selection of its own. Every action that needs a sub-empenho asks either the grid panel
 * or the callback at click time, so the menu always acts on whatever is selected at that moment.
 */
public class SubEmpenhoRestoMnu extends javax.swing.JPanel {

    /**
     * Database session shared by every query, update and dialog opened from this menu. It is
     * passed on unchanged to the dialogs and reports.
     */
    private Acesso acesso;
    /**
     * Supplies the id_regempenho for both GRD links. A return of -1 stops the 3-copy print
     * outright, and stops the 2-copy print only when the user chose to print the selected empenho.
     */
    private Callback callback;
    /**
     * Grid panel this menu serves. getSelecionados feeds the print dialog, getEmpenho feeds the
     * text print, and preencherGrid reloads the grid after the printed flag changes.
     */
    private SubEmpenhoResto subEmpenhoResto;

    /**
     * Host frame. sobreporPanel places the registration panels over the current view, and its own
     * callback is handed to those panels instead of this menu's callback.
     */
    private FrmPrincipal principal;
    private boolean verifica = false;
    private String nome_autorizacao = "";
    private String nome_autorizacao_cargo = "";
    private String nome_contador = "";
    private String nome_contador_cargo = "";
    private String nome_autorizacao_pagto = "";
    private String nome_autorizacao_pagto_cargo = "";
    private String nome_tesouraria = "";
    private String nome_tesouraria_cargo = "";
    
    /**
     * Contract for the host to report the selected record. Within this menu the returned int is
     * used as an id_regempenho, with -1 meaning nothing to print.
     */
    public static abstract class Callback {
        public abstract int acao();
    }

    /**
     * initComponents runs first so the labels and their listeners exist. The fields are only read
     * inside click handlers, so they are set before any handler can run.
     */
    public SubEmpenhoRestoMnu(Acesso acesso, Callback callback, SubEmpenhoResto subEmpenhoResto, FrmPrincipal principal) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.subEmpenhoResto = subEmpenhoResto;
        this.principal = principal;
        
    }

    /**
     * Opens a new EmpenhoResto panel on top of the current one, under the restos-a-pagar title.
     */
    private void cadastroEmpenhoResto() {
        EmpenhoResto pan = new EmpenhoResto(acesso, principal.callback, principal);
        principal.sobreporPanel(pan, "EMPENHOS DE RESTOS A PAGAR");
    }

    /**
     * Opens the annulment panel the same way. The title string keeps the doubled backslash, so the
     * caption shows a single backslash between the two words.
     */
    private void cadastroEmpenhoAnula() {
        EmpenhoRestoAnula pan = new EmpenhoRestoAnula(acesso, principal.callback, principal);
        principal.sobreporPanel(pan, "Anulação de empenho\\sub-empenho orçamentário");
    }

    /**
     * Removes this panel from its container. When the panel is already detached, nothing happens.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * Returns the due date of the empenho's most recent liquidation as the raw database string, or
     * "" when the empenho has nothing liquidated. The caller then prefers this date over the
     * empenho's own VENCIMENTO.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_EMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // next() is not checked because a SUM with no GROUP BY always yields exactly one row, even
        // when no liquidation matches.
        qry.next();

        // The date is only looked up when the liquidated total is positive. An empenho with no
        // liquidations therefore goes straight to "", and the caller falls back to the empenho's
        // own date.
        if (qry.getDouble(1) > 0) {
            // The subquery picks the liquidation with the highest ID_LIQUIDACAO for this empenho.
            // For example, with liquidations 40 and 57, only the VENCIMENTO of 57 is returned.
            sql = "SELECT LL.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO LL\n"
                    + "WHERE LL.ID_LIQUIDACAO =\n"
                    + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_EMPENHO = " + id + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + ")";

            qry = acesso.newQuery(sql);

            if (qry.next()) {
                return (qry.getString("VENCIMENTO"));
            } else {
                return "";
            }
        } else {
            return "";
        }


    }

    private String getModalidade(int id) {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }

    }

    private String getRecurso(int id) {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }

    }

    private String getFuncional(String id, String id_funcao) {

        if (id == null || id.length() == 0) {
            return null;
        }
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, "
                + "E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,"
                + "E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, "
                + "E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,"
                + "E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, "
                + "E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,"
                + "E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
                + "FROM CONTABIL_PROGRAMA P\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.ID_REGFUNCAO = " + id_funcao;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) { // valida se é 8, 10 ou 12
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

    private String getProjeto(String id) {
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
        }
        return "";
    }

    /**
     * Returns null for a null or empty type id. Otherwise it returns the NOME of the first
     * FORNECEDOR_TIPO row, which the text print shows after "Tipo:".
     */
    private String getTipoPessoa(String id) {

        if (id == null || id.length() == 0) {
            return null;
        }

        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("NOME");

    }

    private String getSubelemento(String id) {

        if (id == null || id.length() == 0) {
            return null;
        }

        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            if (Global.exercicio < 2013) {
                return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            } else {
                return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            }
        }
        return null;
    }

    /**
     * Returns null when there is no purchase id. Otherwise it returns {ID_RCMS, PRAZO, REQUERENTE}
     * of the requisition linked to the purchase. When the join finds nothing, all three entries
     * stay null, and the caller replaces them with "".
     */
    private String[] getRcms(String id) {

        String out[] = new String[3];

        if (id == null || id.length() == 0) {
            return null;
        }

        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n"
                + "from COMPRA c \n"
                + "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n"
                + "where c.ID_COMPRA = " + Util.quotarStr(id) + "\n"
                + "and c.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
       
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // If several rows match, the loop overwrites the array each time, so the values of the
        // last row read are the ones returned.
        while(qry.next()) {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }        
        return out;
    }

    /**
     * Looks up the bank name by FEBRABAN code. It returns "" for an empty code or an unknown code,
     * so the caller can always append the result after the code itself.
     */
    private String getBanco(String id) {

        if (id == null || id.length() == 0) {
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
     * Builds the legal authorization line for a convenio. For example, NUM_AUTORIZACAO 123 with
     * TIPO_LEGISLACAO 3 gives "LEI 123 - LEI MUNICIPAL". The caller only passes a non-null id.
     */
    private String getAutorizacao(String convenio) {
        if (convenio.length() == 0) {
            return "";
        }
        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n"
                + "from CONTABIL_CONVENIO cc\n"
                + "where cc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " and cc.id_exercicio = " + Global.exercicio + "\n"
                + "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = " + Util.quotarStr(convenio);

        // Any exception in the query or in reading the row yields "". This includes a convenio
        // with no authorization number, where next() finds no row and the getters then fail.
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);

            qry.next();

            return "LEI " + qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Sums VALOR over the ERA and SRA rows that share this empenho's id, exercise and number. It
     * returns 0 when the id is empty or when no row comes back.
     */
    private double getAnulado(String id, String exercicio, String numero) {
        if (id == null || id.length() == 0) {
            return 0.0;
        }
        String tipoDespesa = "('ERA', 'SRA')";
        // The exercise comes from the empenho row rather than Global.exercicio, so annulments are
        // matched to the sub-empenho's own year.
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO WHERE  ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EMPENHO = " + id + " AND TIPO_DESPESA in " + tipoDespesa + " and numero = " + numero;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return ((qry.next()) ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Maps the stored legislation code to its label. Codes 1 to 5 have explicit labels, and every
     * other value, including 0, falls into the default municipal-decree label.
     */
    private String preencherTipoLegislacao(int op) {
        switch (op) {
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        labAtualizarImpresso = new componente.EddyLinkLabel();
        labImprimir = new componente.EddyLinkLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        labListagem = new componente.EddyLinkLabel();
        labImprimirGrd3Vias = new componente.EddyLinkLabel();
        labImprimirGrd2Vias = new componente.EddyLinkLabel();
        eddyMenuLabel1 = new componente.EddyMenuLabel();
        eddyMenuLabel2 = new componente.EddyMenuLabel();
        labImprimirTxt = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        labAtualizarImpresso.setBackground(new java.awt.Color(255, 255, 255));
        labAtualizarImpresso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
        labAtualizarImpresso.setText("Atualizar para impresso");
        labAtualizarImpresso.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labAtualizarImpresso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAtualizarImpressoMouseClicked(evt);
            }
        });

        labImprimir.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimir.setText("Imprimir sub-empenho");
        labImprimir.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel5.setText("- Atalhos");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labListagem.setBackground(new java.awt.Color(255, 255, 255));
        labListagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labListagem.setText("Listagem");
        labListagem.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labListagem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        labImprimirGrd3Vias.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirGrd3Vias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirGrd3Vias.setText("Imprimir GRD 3 vias");
        labImprimirGrd3Vias.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirGrd3Vias.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirGrd3ViasMouseClicked(evt);
            }
        });

        labImprimirGrd2Vias.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirGrd2Vias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirGrd2Vias.setText("Imprimir GRD 2 vias");
        labImprimirGrd2Vias.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirGrd2Vias.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirGrd2ViasMouseClicked(evt);
            }
        });

        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setText("Empenhos de Restos a Pagar");
        eddyMenuLabel1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel1MouseClicked(evt);
            }
        });

        eddyMenuLabel2.setBorder(null);
        eddyMenuLabel2.setText("Anulações de Empenho e Sub-Empenho");
        eddyMenuLabel2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel2MouseClicked(evt);
            }
        });

        labImprimirTxt.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirTxt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirTxt.setText("Imprimir sub-empenho Texto");
        labImprimirTxt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirTxt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirTxtMouseClicked(evt);
            }
        });

        // Horizontal layout: the shortcuts header spans the full width, and the two menu labels
        // stretch to the panel width. The six link labels keep their preferred width inside a
        // left-aligned column.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(eddyMenuLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(eddyMenuLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labAtualizarImpresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labImprimirGrd2Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labImprimirGrd3Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labImprimirTxt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order, from top to bottom: the two menu labels, a stretchable gap, the "-
        // Atalhos" header, and then the print links in the order print, text, listing, mark
        // printed, GRD 2 copies, GRD 3 copies.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyMenuLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(eddyMenuLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimirTxt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labAtualizarImpresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimirGrd2Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimirGrd3Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * After a Yes in the confirmation dialog, this flags pending sub-empenhos as printed and
     * reloads the grid. Choosing No or closing the dialog changes nothing.
     */
    private void labAtualizarImpressoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAtualizarImpressoMouseClicked

        Object[] opcoes = {"Sim", "Não"};

        int n = JOptionPane.showOptionDialog(null,
                "Confirma ?",
                "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

        if (n == JOptionPane.YES_OPTION) {

            // The update touches every SER row of the current órgão that is not yet printed
            // (IMPRESSO 'N' or null). It covers rows owned by the logged-in operator and rows with
            // no operator, not just the selected ones. It is not limited by exercise.
            String sql = "UPDATE CONTABIL_EMPENHO SET IMPRESSO = 'S' WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA = 'SER' "
                    + " AND (OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " or OPERADOR is null or OPERADOR = '') AND (IMPRESSO = 'N' or IMPRESSO is null)";
            // A failed update throws, carrying the session's last message, and the grid is not
            // reloaded.
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao atualizar item sub-empenho. " + acesso.getUltimaMensagem());
            }
            
            // The grid is reloaded only after a successful update, so the printed state it shows
            // matches the database.
            subEmpenhoResto.preencherGrid();

        }
    }//GEN-LAST:event_labAtualizarImpressoMouseClicked

    /**
     * Opens the emission dialog with mode 2 and no selection. labImprimir uses mode 1 and passes
     * the selected rows.
     */
    private void labListagemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labListagemMouseClicked
        DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 2);
        dlg.setVisible(true);
    }//GEN-LAST:event_labListagemMouseClicked

    /**
     * Passes the grid's current selection to the emission dialog before showing it.
     */
    private void labImprimirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirMouseClicked
        DlgEmissaoSubResto dlg = new DlgEmissaoSubResto(acesso, 1);
        dlg.setSelecionados(subEmpenhoResto.getSelecionados());
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirMouseClicked

    /**
     * Prints the GRD in three copies for the empenho returned by the callback. It does nothing
     * when the callback returns -1.
     */
    private void labImprimirGrd3ViasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirGrd3ViasMouseClicked

        int id_regempenho = callback.acao();
        if (id_regempenho == -1) {
            return;
        }
        // Limits the report to non-annulled liquidations of that single empenho. The leading
        // newline keeps the where clause on its own line when RptGrd joins it to its query.
        String where = "\nwhere l.ANULACAO = 'N' and l.ID_REGEMPENHO = " + id_regempenho;
        // The liquidation-list dialog is created only to act as the report's owner. It is disposed
        // right after exibirRelatorio returns.
        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
        RptGrd rpt = new RptGrd(dlg, acesso, true, where, "", "", 3);
        rpt.exibirRelatorio();
        dlg.dispose();

    }//GEN-LAST:event_labImprimirGrd3ViasMouseClicked

    /**
     * Prints the GRD in two copies. Yes prints the selected empenho's non-annulled liquidations.
     * No prints every liquidation by the logged-in operator still marked IMPRESSO 'N', across all
     * empenhos.
     */
    private void labImprimirGrd2ViasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirGrd2ViasMouseClicked

        String where = "";

        // The callback is queried before the question is asked. Its -1 result only matters on the
        // Yes branch, because the No branch never uses the id.
        int id_regempenho = callback.acao();

        if (Util.confirmado("Clique em Sim para imprimir o empenho selecionado.\n Não para imprimir os não impressos")) {
            if (id_regempenho == -1) {
                return;
            }
            where = "\nwhere l.ANULACAO = 'N' and l.ID_REGEMPENHO = " + id_regempenho;
        } else {
            where = "\nwhere l.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\nand l.IMPRESSO = 'N' ";
        }

        // Same report setup as the 3-copy link, but with copy count 2 and the where clause chosen
        // above.
        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
        RptGrd rpt = new RptGrd(dlg, acesso, true, where, "", "", 2);
        rpt.exibirRelatorio();
        dlg.dispose();

    }//GEN-LAST:event_labImprimirGrd2ViasMouseClicked

    private void eddyMenuLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyMenuLabel1MouseClicked
        cadastroEmpenhoResto();
    }//GEN-LAST:event_eddyMenuLabel1MouseClicked

    private void eddyMenuLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyMenuLabel2MouseClicked
        cadastroEmpenhoAnula();
    }//GEN-LAST:event_eddyMenuLabel2MouseClicked

    /**
     * Assembles a plain-text sub-empenho and shows it in a text dialog. The steps are: órgão
     * header, one query for the sub-empenho and its supplier, helper lookups and balances, and
     * then a fixed sequence of labelled lines.
     */
    private void labImprimirTxtMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimirTxtMouseClicked
        // The id comes from the grid panel, not from the callback used by the GRD links.
        int id_regempenho = subEmpenhoResto.getEmpenho();  
        

        String tipo_impressao = "SUB-EMPENHO DE RESTOS A PAGAR";

        String valor = "";
        String nome = "", endereco = "", cidade = "", estado = "", cnpj = "";
        
        // Header data for the current órgão. When the query fails, an error message is shown and
        // the header is still built, with the five fields left empty.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id);
        
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if(rs.next()){
                nome = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade =rs.getString("cidade");
                estado = rs.getString("estado");
                cnpj = rs.getString("cnpj");
            }
            rs.close();
        }catch(Exception ex){
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }

        // Header layout: the document title, a blank line, the órgão name, then address, city and
        // state, with the CNPJ on one line.
        valor = tipo_impressao+"\n\n"+nome+"\n"+endereco+" - "+cidade+" - "+estado+" - CNPJ:"+cnpj+"\n";
        
        // Every field starts as "" so that the text can still be assembled when the main query
        // returns no row or fails partway through.
        String id_empenho = "", 
            ficha = "", 
            data = "", 
            prazo = "", 
            processo = "", 
            previsao = "", 
            numero = "",
            observacao = "",
            historico = "",
            id_compra = "", 
            id_contrato = "",
            documento = "",
            convenio = "",
            chamada_publica = "",
            id_aplicacao = "",
            lei = "",
            extenso = "",
            requerente = "",
            exercicio = "";
        
        
        String fornecedor = "",
               cpf_cnpj = "",
               endereco_forn = "",
               bairro = "",
               cidade_forn = "",
               banco = "",
               tipo_forn = "",
               codigo_forn = "",
               agencia = "",
               fone = "",
               cc = "";
        
        
        double valor_empenho = 0.0,
               anterior = 0.0,
               anulado = 0.0,
               saldo = 0.0,
               vlEmpenhada = 0.0,
               vlSubEmpenho = 0.0;

        // A single DISTINCT query gathers the sub-empenho, its extra ficha, supplier, purchase,
        // requisition, convenio and bidding process through left joins. The recurso falls back to
        // the ficha's ID_APLICACAO when the empenho has none.
        String sql = "SELECT DISTINCT E.ID_EXERCICIO, E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR,\n"
                    + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                    + "E.HISTORICO, " 
                    + " R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n"
                    + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                    + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n"
                    + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                    + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                    + "AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                    + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n"
                    + "where e.ID_REGEMPENHO = " + id_regempenho +"\n";
      

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            // Only the first row is used. When there is no row, every field keeps its empty
            // default and the balances stay at 0.
            if (rs.next()) {
                id_empenho = rs.getString("ID_EMPENHO");
                exercicio = rs.getString("ID_EXERCICIO");
                // NUMERO "0" adds nothing. Any other value is appended to the empenho id; for
                // example, empenho 15 with number 2 prints "15 - 2".
                numero = Util.extrairStr(rs.getString("NUMERO"));
                if(!numero.equals("0"))
                    numero = " - "+numero;
                else
                    numero = "";

                ficha = rs.getString("ID_FICHA")+" - "+rs.getString("NOME_FICHA");
                data = Util.parseSqlToBrDate(rs.getDate("data")); 

                // The due date of the latest liquidation takes priority over the empenho's own
                // VENCIMENTO. If the conversion yields null, previsao is reset to "" below.
                String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));
                if (!dt_vencto.equals("")) {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto); 
                    previsao =  dt_vencto;
                } else {
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                }


                if (previsao == null) {
                    previsao = "";
                }

                processo = Util.extrairStr(rs.getString("id_processo"));
                valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));
                
                // Both balances are computed from the empenho id and exercise with type "EMR".
                // Their difference is printed as "Disponível".
                vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, rs.getInt("ID_EMPENHO"), 0, 
                                                            "EMR", Global.Orgao.id, rs.getInt("ID_EXERCICIO")); 
                vlSubEmpenho = Funcao.getSaldoSubempenhos(acesso, rs.getInt("ID_EMPENHO"), "EMR", 
                                                             Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
                
                // The raw NUMERO is passed here rather than the formatted one, so the annulment
                // sum matches the exact stored number.
                anulado = getAnulado(id_empenho, exercicio, rs.getString("NUMERO"));
                // saldo is a plain sum. For example, a sub-empenho of 100.00 with an annulment sum
                // of -30.00 gives 70.00.
                saldo = valor_empenho + anulado;
                
                //Fornecedor
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                if(!num.equals("")){
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"))+", "+num;
                }else{
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                }
                // A type "2" gets the 11-digit CPF mask, type "1" the 14-digit CNPJ mask, and any
                // other type shows the stored text unmasked. Comparing from the literal side keeps
                // a null ID_TIPO out of the masked branches.
                if("2".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                else if("1".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                else
                    cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));
                
                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // The bank line is the FEBRABAN code followed by its looked-up name. With no code,
                // it is just a space.
                banco = Util.extrairStr(rs.getString("FEBRABAN"))+" "+getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                
                //informations of requisition
                String[] rcms = new String[3];
                // A null result means the sub-empenho has no purchase. In that case the prazo,
                // RCMS and requerente lines stay empty.
                rcms = getRcms(rs.getString("ID_COMPRA"));
                prazo = "";
                String id_rcms = "";
                String req_rcms = "";
                // The prazo label depends on Global.prazoPgto. When the requisition has no PRAZO,
                // the label is skipped entirely.
                if (rcms != null) {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];
                    if (rcms[1] != null) { 
                        if (Global.prazoPgto) {
                            prazo = "Prazo de Pagamento: " + rcms[1];
                        } else {
                            prazo = "Prazo: " + rcms[1];
                        }
                    }
                }
                
                // A non-empty registration ata number is added on a new line after the prazo, even
                // when the prazo itself is empty.
                if(rs.getString("ATA_REGISTRO") != null && !rs.getString("ATA_REGISTRO").equals("")){
                    prazo += "\nAta No.:"+rs.getString("ATA_REGISTRO");
                }
                
                // The RCMS/OF and requerente lines are produced only when a purchase id exists.
                // Null requisition values become "" so the word null never appears.
                if ((rs.getString("ID_COMPRA") == null) || (rs.getString("ID_COMPRA").length() == 0)) {
                    id_compra = "";
                } else {
                    if (id_rcms == null) {
                        id_rcms = "";
                    }
                    if ( req_rcms == null ) {
                        req_rcms = "";
                    }
                    id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA") ;
                    requerente = "REQ. : " + req_rcms;
                }
                
                // The line printed after requerente holds the prazo text, despite the variable's
                // name.
                id_aplicacao =  prazo ;
                
                // The "Chamada Pública" line is filled only when the process row carries "S". A
                // missing process leaves the line empty.
                if(rs.getString("CHAMADA_PUBLICA") != null && rs.getString("CHAMADA_PUBLICA").equals("S"))
                    chamada_publica = "Chamada Pública";
                id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));                
                documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                convenio = Util.extrairStr(rs.getString("ID_CONVENIO"));
                // The authorization line is looked up only when the empenho has a convenio.
                // Otherwise lei stays "".
                if(rs.getString("ID_CONVENIO") != null)
                    lei = getAutorizacao(rs.getString("ID_CONVENIO"));
                
                // The amount in words is always taken from the absolute value. A negative value
                // such as -250.00 is spelled out as if it were 250.00.
                extenso = new Extenso(valor_empenho < 0.0 ? valor_empenho * -1 : valor_empenho).toString();
            }

            // The result set is closed only on the success path. Any failure in the block jumps to
            // the same error message used for the header.
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }


       //define string a ser impressa
       valor += "\nExercício: "+exercicio;
       // The empenho number and the optional " - numero" suffix built above are printed together
       // on one line.
       valor += "\nEmpenho Nº: "+id_empenho + numero;
       valor += "\nFicha Extra: "+ficha;
       valor += "\nData Sub-Empenho: "+data;
       valor += "\nVencimento: "+previsao;
       valor += "\nContrato: "+id_contrato;
       valor += "\nConvênio: "+convenio;
       valor += "\nDocumento: "+documento;
       
       // Half a cent is added before truncarValor to two places. If truncarValor cuts off the
       // extra digits, this rounds half up: 10.456 becomes 10.461, printed as 10.46, while 10.454
       // becomes 10.459, printed as 10.45.
       valor += "\nEmpenhado: "+Util.parseSqlToBrFloat(Util.truncarValor(vlEmpenhada+0.005, 2));
       valor += "\nSub-Empenhado: "+Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho+0.005, 2));
       // The half cent follows the sign of the annulled amount, so that negative sums are pushed
       // away from zero in the same way that positive ones are.
       valor += "\nAnulado: "+Util.parseSqlToBrFloat(Util.truncarValor(anulado+(anulado < 0 ? -0.005 : 0.005), 2));
       // Available balance is the empenhado balance minus the sub-empenhos. For example, 1000.00
       // empenhado with 400.00 in sub-empenhos prints 600.00.
       valor += "\nDisponível: "+Util.parseSqlToBrFloat(Util.truncarValor(vlEmpenhada-vlSubEmpenho+0.005, 2));
       // Unlike the annulled line, this always adds a positive half cent, whatever the sign of
       // saldo.
       valor += "\nSaldo Atual: "+Util.parseSqlToBrFloat(Util.truncarValor(saldo+0.005, 2));
       valor += "\n";
       valor += "\nFornecedor: "+fornecedor;
       valor += "\nCPF/CNPJ: "+cpf_cnpj;
       valor += "\nEndereço: "+endereco_forn;
       valor += "\nBairro: "+ bairro;
       valor += "\nCidade: " + cidade_forn;
       valor += "\nTipo: " + tipo_forn;
       valor += "\nFone: " + fone;
       valor += "\nCódigo: " + codigo_forn;
       valor += "\nBanco: " + banco;
       valor += "\nAgência: " + agencia;
       valor += "\nC/C: " + cc;
       valor += "\n";
       valor += "\nHistórico: " + historico;
       valor += "\n";
       valor += "\nObservações: ";
       valor += "\n" + observacao;
       valor += "\n" + id_compra;
       valor += "\n" + requerente;
       valor += "\n" + id_aplicacao;
       valor += "\n" + lei;
       valor += "\n" + chamada_publica;
       // The final amount repeats the sub-empenho value with the same half-cent adjustment as the
       // "Sub-Empenhado" line, followed by the amount in words.
       valor += "\nValor: "+Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho+0.005, 2));
       valor += "\n\nFica empenhado a importância de: "+extenso;

       // The finished text and the empenho id are handed to the plain-text dialog, which shows it
       // to the user.
       DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso,valor, id_empenho);
       dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirTxtMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private componente.EddyMenuLabel eddyMenuLabel1;
    private componente.EddyMenuLabel eddyMenuLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel8;
    private componente.EddyLinkLabel labAtualizarImpresso;
    private componente.EddyLinkLabel labImprimirGrd2Vias;
    private componente.EddyLinkLabel labImprimirGrd3Vias;
    private componente.EddyLinkLabel labImprimir;
    private componente.EddyLinkLabel labImprimirTxt;
    private componente.EddyLinkLabel labListagem;
    // End of variables declaration//GEN-END:variables
}
