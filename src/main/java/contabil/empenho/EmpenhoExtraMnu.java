/*
 * Implements the side menu of the extra-budgetary commitment screen: a Swing panel whose clickable
 * labels print commitments, list them, print the GRD report, mark pending entries as printed, and
 * open the installment and annulment panels. Most actions pass the shared Acesso connection to a
 * dialog, report or panel, and some read the current selection from the EmpenhoExtra screen. The
 * plain-text print action is the largest path: it reads the organ header, then one commitment row,
 * and calls small lookup helpers to fill in due date, retentions, annulments, supplier type, bank,
 * RCMS and legal authorization. Every query is scoped by Global.Orgao.id and/or Global.exercicio,
 * so those globals must be set before any label is clicked.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyMenuLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptGrdExtra;

/**
 * Menu panel tied to one EmpenhoExtra screen; it keeps no selection of its own and asks that
 * screen for the selected record each time an action runs.
 */
public class EmpenhoExtraMnu extends javax.swing.JPanel
{
    /**
     * Database access handle shared by every query, dialog and report opened from this menu.
     */
    private Acesso         acesso;
    /**
     * Owning list screen, read by the print actions through getSelecionados, getChaveSelecao and
     * getEmpenho.
     */
    private EmpenhoExtra   empenho;
    /**
     * Main window, used to stack the sub-commitment and annulment panels over the current one and
     * to pass its callback to them.
     */
    private FrmPrincipal   principal;
    private boolean        verifica      = false;
    /**
     * Signatory names and job titles written by getFuncional from the function-specific or default
     * columns of EXERCICIO; they start empty and keep their last values between calls.
     */
    private String         nome_autorizacao = "";
    private String         nome_autorizacao_cargo = "";
    private String         nome_contador = "";
    private String         nome_contador_cargo = "";
    private String         nome_autorizacao_pagto = "";
    private String         nome_autorizacao_pagto_cargo = "";
    private String         nome_tesouraria = "";
    private String         nome_tesouraria_cargo = "";
    private EddyMenuLabel eddyMenuLabel1;
    private EddyMenuLabel eddyMenuLabel2;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private EddyLinkLabel labAtualizarImpresso;
    private EddyLinkLabel labImprimir1;
    private EddyLinkLabel labImprimirTxt;
    private EddyLinkLabel labListagem;
    private EddyLinkLabel labImprimirGrd;

    /**
     * initComponents runs before the three references are stored, which works because they are
     * only read inside click handlers, and those cannot fire until the constructor has returned.
     */
    public EmpenhoExtraMnu(Acesso acesso, EmpenhoExtra empenho, FrmPrincipal principal)
    {
        initComponents();
        this.acesso = acesso;
        this.empenho = empenho;
        this.principal = principal;
    }

    /**
     * Opens the emission dialog in mode 1 and preloads it with the rows selected on the owning
     * screen. Mode 2, used by the Listagem action, gets no selection.
     */
    public void imprimirEmpenho()
    {
        DlgEmissaoEmpenhoExtra dlg = new DlgEmissaoEmpenhoExtra(acesso, 1);
        dlg.setSelecionados(empenho.getSelecionados());
        dlg.setVisible(true);
    }

    /**
     * Stacks the installment panel for extra-budgetary expenses over the current view, handing it
     * the main window's callback.
     */
    private void cadastroSubEmpenhoExtra()
    {
        SubEmpenhoExtra pan = new SubEmpenhoExtra(acesso, principal.callback);
        principal.sobreporPanel(pan, "Parcelamento Despesa Extra Orçamentario");
    }

    /**
     * Stacks the annulment panel for extra-budgetary commitments and sub-commitments over the
     * current view; unlike the installment panel it also receives the main window itself.
     */
    private void cadastroAnulacaoExtra()
    {
        EmpenhoExtraAnula pan = new EmpenhoExtraAnula(acesso, principal.callback, principal);
        principal.sobreporPanel(pan, "Anulação de Empenho/Sub-empenho Extra-Orçamentário");
    }

    /**
     * Returns the due date of the most recent liquidation of commitment number id in the current
     * organ and year, or an empty string. The caller treats empty as "fall back to the
     * commitment's own due date".
     */
    private String getVencimento(String id)
    {
        // First query: total liquidated for this commitment across all its registrations. The due
        // date is looked up only when this total is positive.
        String sql = "SELECT SUM(L.VALOR)\n"
                   + "FROM CONTABIL_LIQUIDACAO L\n"
                   + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                   + "WHERE E.ID_EMPENHO = " + id + "\n"
                   + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                   + "AND E.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The aggregate query always yields one row, so its result is read without checking next.
        qry.next();
        if (qry.getDouble(1) > 0)
        {
            // Picks the liquidation with the highest ID_LIQUIDACAO among those of the commitment
            // and reads its VENCIMENTO. For example, with liquidations 40 and 57, the date from 57
            // is returned.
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
            if (qry.next())
                return qry.getString("VENCIMENTO");
            else
                return "";
        }
        else
            return "";

    }

    /**
     * Looks up the bidding-modality name for an id and returns the first column of the first row,
     * or an empty string when there is no match.
     */
    private String getModalidade(int id)
    {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                   + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return ((Object[]) v.get(0))[0].toString();
        else
            return "";
    }

    /**
     * Resolves a current-year expense ficha in the current organ to its application resource and
     * returns the code and name joined by a space, e.g. "01 Tesouro"; returns an empty string when
     * the ficha is not found.
     */
    private String getRecurso(int id)
    {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                   + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                   + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return ((Object[]) v.get(0))[0].toString();
        else
            return "";
    }

    /**
     * Builds the functional classification label for a program and also loads the eight signatory
     * fields. It returns null for a null or empty program id or when no row matches.
     */
    private String getFuncional(String id, String id_funcao)
    {
        if (id == null || id.length() == 0 )
        {
            return null;
        }
        // Joins program to its sub-function, to the parent function and to the year row in
        // EXERCICIO. Column 1 is the function code and column 2 is the sub-function code, both
        // tested below.
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
                   + "FROM CONTABIL_PROGRAMA P\n"
                   + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                   + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                   + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
                   + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.ID_REGFUNCAO = " + id_funcao ;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
        {
             // Function codes "12", "10" and "08" each have their own signatory column set (DOZE,
             // DEZ, OITO). Any other code uses the general
             // AUT_DESPESA/CONTADOR/TESOUREIRO/AUT_PAGTO columns.
             if (qry.getString(1).equals("12"))
             {
                nome_autorizacao =  qry.getString("NOME_FN_DOZE");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                nome_contador =  qry.getString("NOME_CONTADOR_FN_DOZE");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                nome_autorizacao_pagto =  qry.getString("NOME_AUT_PAGTO_FN_DOZE");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                nome_tesouraria =  qry.getString("NOME_TESOUREIRO_FN_DOZE");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
             }
             else
             if (qry.getString(1).equals("10"))
             {
                nome_autorizacao =  qry.getString("NOME_FN_DEZ");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                nome_contador =  qry.getString("NOME_CONTADOR_FN_DEZ");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                nome_autorizacao_pagto =  qry.getString("NOME_AUT_PAGTO_FN_DEZ");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                nome_tesouraria =  qry.getString("NOME_TESOUREIRO_FN_DEZ");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
             }
             else
             if (qry.getString(1).equals("08"))
             {
                nome_autorizacao =  qry.getString("NOME_FN_OITO");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                nome_contador =  qry.getString("NOME_CONTADOR_FN_OITO");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                nome_autorizacao_pagto =  qry.getString("NOME_AUT_PAGTO_FN_OITO");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                nome_tesouraria =  qry.getString("NOME_TESOUREIRO_FN_OITO");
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
            // Concatenates function, sub-function, "." , program id, space and program name. For
            // example "12" + "361" + "." + "0001" + " " + "ENSINO" gives "12361.0001 ENSINO".
            return  qry.getString(1)+qry.getString(2)+"."+qry.getString(3)+" "+qry.getString(4);
        }
        else
            return null;
    }

    /**
     * Returns the project id masked as "#.####" followed by its name, or an empty string when the
     * project is missing for the current organ and year.
     */
    private String getProjeto(String id)
    {
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = "+Util.quotarStr(id)+" AND ID_EXERCICIO = "+Global.exercicio+" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return Util.mascarar("#.####",qry.getString("ID_PROJETO"))+" "+qry.getString("NOME");
        else
            return "";
    }

    /**
     * Returns the supplier-type name for a type id, or null for a null or empty id. The row is
     * read right after next without checking whether one exists.
     */
    private String getTipoPessoa(String id)
    {
            if (id == null || id.length() == 0 )
                return null;
            String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = "+id;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            return qry.getString("NOME");
    }

    /**
     * Returns the expense element code masked by year plus its name, or null for a blank id or no
     * match.
     */
    private String getSubelemento(String id)
    {
        if (id == null || id.length() == 0)
            return null;
        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = "+id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
        {
            // Years before 2013 use the ten-digit mask "#.#.##.##.##"; from 2013 on, three more
            // digits are appended, giving "#.#.##.##.##.###".
            if (Global.exercicio < 2013)
                return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA"))+" "+qry.getString("NOME");
            else
                return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA"))+" "+qry.getString("NOME");
        }

        else
            return null;
    }

    /**
     * Returns {RCMS id, deadline, requester} for a purchase order in the current organ and year. A
     * null or empty id returns null; a valid id with no match returns the array with all three
     * slots null.
     */
    private String[] getRcms(String id)
    {
        String out[] = new String[3];

        if (id == null || id.length() == 0)
            return null;

        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n"
                    +"from COMPRA c \n"
                    +"inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n"
                    +"where c.ID_COMPRA = "+Util.quotarStr(id)+"\n"
                    +"and c.ID_EXERCICIO = "+Global.exercicio+"\n"
                    +"and c.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // When several rows match, each overwrites the previous one, so the values come from the
        // last row read.
        while (qry.next())
        {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }
        return out;
    }

    /**
     * Maps a FEBRABAN bank code to the bank name; a blank code or an unknown code yields an empty
     * string.
     */
    private String getBanco(String id)
    {
        if (id == null || id.length() == 0)
            return "";
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = "+ Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getString("NOME");
        else
            return "";
    }

    /**
     * Builds the authorization line "LEI <number> - <legislation kind>" for a covenant of the
     * current organ and year, considering only rows with a non-empty NUM_AUTORIZACAO. The convenio
     * argument must not be null because its length is read first.
     */
    private String getAutorizacao(String convenio)
    {
        if (convenio.length() == 0)
            return "";

        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n" +
                     "from CONTABIL_CONVENIO cc\n" +
                     "where cc.id_orgao = "+Util.quotarStr(Global.Orgao.id)+" and cc.id_exercicio = "+Global.exercicio+"\n" +
                     "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = "+Util.quotarStr(convenio);
        // Any exception raised while querying or reading the row turns into an empty string, so a
        // failed lookup leaves the authorization line blank in the printout instead of stopping
        // the print.
        try
        {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            return "LEI "+qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Sums VALOR over the rows of type 'EEA' sharing this commitment number in the current organ
     * and year. The result is added to the committed value to form the balance shown in the text
     * print.
     */
    private double getAnulado(String id)
    {
        if (id == null || id.length() == 0)
            return 0;
        int ano = Global.exercicio;
        String tipoDespesa = "'EEA'";
        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO "
                   + "WHERE  ID_EXERCICIO = " + ano + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EMPENHO = " + id +
                     " AND TIPO_DESPESA = " + tipoDespesa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Totals retentions for one commitment registration. The coalesce makes the result 0.00 rather
     * than NULL when none exist, and a blank id returns 0 without querying.
     */
    private double getRetencao(String regempenho)
    {
        if (regempenho == null || regempenho.length() == 0)
            return 0;
        String sql = "SELECT coalesce(sum(VALOR), 0.00) AS TOTAL FROM CONTABIL_RETENCAO "
                   + "WHERE  ID_REGEMPENHO = " + regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return (qry.next() ? qry.getDouble("TOTAL") : 0);
    }

    /**
     * Translates the legislation type code: 1 to 5 map to federal, state and municipal laws and
     * federal and state decrees. Any other value, including 0 or 6, falls through to "DECRETO
     * MUNICIPAL".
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
                return "DECRETO ESTADUAL";
            default:
                return "DECRETO MUNICIPAL";
        }
    }

    /**
     * Builds the panel: two menu labels at the top, an "Opções" header with five action links,
     * then a "Legendas" header with the red "Anulado" and green "Pago" color keys. Each link's
     * mouse listener forwards to the matching ...MouseClicked method below.
     */
    private void initComponents()
    {
        this.jPanel9 = new javax.swing.JPanel();
        this.jLabel6 = new javax.swing.JLabel();
        this.labImprimir1 = new componente.EddyLinkLabel();
        this.labListagem = new componente.EddyLinkLabel();
        this.labAtualizarImpresso = new componente.EddyLinkLabel();
        this.labImprimirGrd = new componente.EddyLinkLabel();
        this.eddyMenuLabel1 = new componente.EddyMenuLabel();
        this.eddyMenuLabel2 = new componente.EddyMenuLabel();
        this.jPanel8 = new javax.swing.JPanel();
        this.jLabel5 = new javax.swing.JLabel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel3 = new javax.swing.JLabel();
        this.labImprimirTxt = new componente.EddyLinkLabel();
        // White background so the panel matches the white link labels added to it.
        setBackground(new Color(255, 255, 255));
        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel6.setText("Opções");
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        this.jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                                             .add(jPanel9Layout.createSequentialGroup().add(jLabel6).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                                           .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));
        labImprimir1.setBackground(new Color(255, 255, 255));
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labImprimir1.setText("Imprimir Empenho Extra");
        labImprimir1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        labImprimir1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labImprimir1MouseClicked(evt);
            }
        });
        labListagem.setBackground(new Color(255, 255, 255));
        labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labListagem.setText("Listagem");
        labListagem.setFont(new Font("SansSerif", Font.PLAIN, 11));
        labListagem.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labListagemMouseClicked(evt);
            }
        });
        labAtualizarImpresso.setBackground(new Color(255, 255, 255));
        labAtualizarImpresso.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png")));
        labAtualizarImpresso.setText("Atualizar para impresso");
        labAtualizarImpresso.setFont(new Font("SansSerif", Font.PLAIN, 11));
        labAtualizarImpresso.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labAtualizarImpressoMouseClicked(evt);
            }
        });
        labImprimirGrd.setBackground(new Color(255, 255, 255));
        labImprimirGrd.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labImprimirGrd.setText("Imprimir GRD");
        labImprimirGrd.setFont(new Font("SansSerif", Font.PLAIN, 11));
        labImprimirGrd.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labImprimirGrdMouseClicked(evt);
            }
        });
        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setText("Sub-empenhos Extra Orçamentários");
        eddyMenuLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        eddyMenuLabel1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                eddyMenuLabel1MouseClicked(evt);
            }
        });
        eddyMenuLabel2.setBorder(null);
        eddyMenuLabel2.setText("Anulações Extra-Orçamentárias");
        eddyMenuLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
        eddyMenuLabel2.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                eddyMenuLabel2MouseClicked(evt);
            }
        });
        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel5.setText("Legendas");
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        this.jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                                             .add(jPanel8Layout.createSequentialGroup().add(jLabel5).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                                           .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel1.setText("Anulado");
        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setForeground(new Color(0, 170, 0));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/leg_0.png")));
        jLabel3.setText("Pago");
        labImprimirTxt.setBackground(new Color(255, 255, 255));
        labImprimirTxt.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labImprimirTxt.setText("Imprimir Empenho Extra Texto");
        labImprimirTxt.setFont(new Font("SansSerif", Font.PLAIN, 11));
        labImprimirTxt.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labImprimirTxtMouseClicked(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the two header panels stretch across the full width. The menu labels and
        // the column of links sit inside container gaps, and the links keep their preferred width
        // with a flexible gap taking the rest.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                      .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                      .add(GroupLayout.TRAILING, jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                      .add(layout.createSequentialGroup().addContainerGap()
                                               .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(eddyMenuLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(eddyMenuLabel1, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                                                        .add(layout.createSequentialGroup()
                                                                 .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                          .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                          .add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                          .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                          .add(labImprimirGrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                          .add(jLabel1)
                                                                          .add(jLabel3)
                                                                          .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(0, 0, Short.MAX_VALUE)))
                                               .addContainerGap()));
        // Vertically, top to bottom: annulments, sub-commitments, an 18-pixel gap, options header,
        // print, print text, listing, GRD, mark printed. Then comes a gap of at least 31 pixels
        // that absorbs extra height, followed by the legend header and the two legend entries.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup().addContainerGap().add(eddyMenuLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(eddyMenuLabel1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                             .add(18, 18, 18).add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(labImprimirGrd, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED).add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.RELATED, 31, Short.MAX_VALUE).add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                             .add(5, 5, 5).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jLabel3)
                                             .addContainerGap()));
    }

    /**
     * Prints the GRD report. "Sim" prints only the record selected on the owning screen; "Não"
     * prints every 'EME' commitment not yet flagged as printed that belongs to the current user or
     * has no operator.
     */
    private void labImprimirGrdMouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimirGrdMouseClicked
    {//GEN-HEADEREND:event_labImprimirGrdMouseClicked
        String[] id_regempenho = empenho.getChaveSelecao();
        String where;
        // The selection is read before the question is asked, but it is checked only on the "Sim"
        // branch. With no selection, choosing "Sim" silently does nothing.
        if (Util.confirmado("Clique em Sim para imprimir o empenho selecionado.\n Não para imprimir os não impressos"))
        {
            if (id_regempenho == null)
                return;
            where = "WHERE E.ID_REGEMPENHO = " + id_regempenho[0];
        }
        else
        {
            where = "WHERE (E.OPERADOR IS NULL OR E.OPERADOR = "+Util.quotarStr(Global.Usuario.login)+") AND E.TIPO_DESPESA = 'EME'  AND (E.IMPRESSO IS NULL OR E.IMPRESSO = 'N') ";
        }
        // The WHERE clause is passed as text and references alias E, so the report's own query
        // must alias CONTABIL_EMPENHO as E.
        RptGrdExtra rpt = new RptGrdExtra(acesso, true, where, "", 2);
        rpt.exibirRelatorio();
    }//GEN-LAST:event_labImprimirGrdMouseClicked

    /**
     * After confirmation, flags as printed (IMPRESSO = 'S') every 'EME' commitment of the current
     * organ that is still unprinted and belongs to the current user or has no operator. This
     * mirrors the "Não" filter of the GRD print, with an added organ restriction.
     */
    private void labAtualizarImpressoMouseClicked(MouseEvent evt)//GEN-FIRST:event_labAtualizarImpressoMouseClicked
    {//GEN-HEADEREND:event_labAtualizarImpressoMouseClicked
        String[] opcoes = {"Sim", "Não"};
        // Custom "Sim"/"Não" labels replace the default buttons; the first option is the default
        // and returns YES_OPTION.
        if (JOptionPane.showOptionDialog(null, "Confirma ?", "Confirmação",
                                         JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                         null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
        {
            String sql = "UPDATE CONTABIL_EMPENHO SET IMPRESSO = " + "'S' " +
                          " WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA = 'EME' " +
                          " AND (OPERADOR IS NULL OR OPERADOR = "+Util.quotarStr(Global.Usuario.login)+") AND (IMPRESSO IS NULL OR IMPRESSO = 'N')";
            // A failed update is not shown in a dialog here; it is raised as a RuntimeException
            // carrying the data layer's last message.
            if (!acesso.executarSQLDireto(sql))
                throw new RuntimeException("Falha ao atualizar item sub-empenho. " + acesso.getUltimaMensagem());
        }
    }//GEN-LAST:event_labAtualizarImpressoMouseClicked

    /**
     * Opens the emission dialog in mode 2 without passing any selection.
     */
    private void labListagemMouseClicked(MouseEvent evt)//GEN-FIRST:event_labListagemMouseClicked
    {//GEN-HEADEREND:event_labListagemMouseClicked
        DlgEmissaoEmpenhoExtra dlg = new DlgEmissaoEmpenhoExtra(acesso, 2);
        dlg.setVisible(true);
    }//GEN-LAST:event_labListagemMouseClicked

    private void labImprimir1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimir1MouseClicked
    {//GEN-HEADEREND:event_labImprimir1MouseClicked
        imprimirEmpenho();
    }//GEN-LAST:event_labImprimir1MouseClicked

    private void eddyMenuLabel1MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel1MouseClicked
    {//GEN-HEADEREND:event_eddyMenuLabel1MouseClicked
        cadastroSubEmpenhoExtra();
    }//GEN-LAST:event_eddyMenuLabel1MouseClicked

    private void eddyMenuLabel2MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel2MouseClicked
    {//GEN-HEADEREND:event_eddyMenuLabel2MouseClicked
        cadastroAnulacaoExtra();
    }//GEN-LAST:event_eddyMenuLabel2MouseClicked

    /**
     * Assembles a plain-text commitment document and shows it in an unformatted text dialog. Organ
     * header comes first, then the commitment, supplier and notes sections. If either database
     * read fails, an error is shown and the text is still built from whatever fields were already
     * filled, with the rest left as empty strings.
     */
    private void labImprimirTxtMouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimirTxtMouseClicked
    {//GEN-HEADEREND:event_labImprimirTxtMouseClicked
        // Registration id of the commitment currently chosen on the owning screen; it is
        // concatenated into the main query's WHERE clause.
        int id_regempenho = empenho.getEmpenho();
        String tipo_impressao = "EMPENHO EXTRA ORÇAMENTÁRIO";
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";

        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        try{
            // Organ data for the header; if no row is found, the header prints with empty values.
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if(rs.next()){
                 nome = rs.getString("nome");
                 endereco = rs.getString("endereco");
                 cidade = rs.getString("cidade");
                 estado = rs.getString("estado");
                 cnpj = rs.getString("cnpj");
            }
            rs.close();
        }catch(Exception ex){
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        valor = tipo_impressao+"\n\n"+nome+"\n"+endereco+" - "+cidade+" - "+estado+" - CNPJ:"+cnpj+"\n";

        String id_empenho = "";
        String ficha = "";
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
        String documento = "";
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

        double valor_empenho = 0.0;
        double saldo = 0.0;
        double retencao = 0.0;
        double anulado = 0.0;

        // Single query for the commitment registration, left-joining extra ficha, supplier,
        // purchase order, RCMS, covenant and bidding process. Missing links leave their columns
        // null instead of dropping the row, and only the first row is read.
        String sql = "SELECT DISTINCT E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR,\n" +
                    "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n" +
                    "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n" +
                    "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n" +
                    "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n" +
                    "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n" +
                    "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                    "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n" +
                    "where e.ID_REGEMPENHO = "+id_regempenho+"\n";
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                id_empenho = rs.getString("ID_EMPENHO");
                ficha = rs.getString("ID_FICHA") + " - " + rs.getString("NOME_FICHA");
                data = Util.parseSqlToBrDate(rs.getDate("data"));

                // Due date rule: the latest liquidation's due date wins when the commitment has
                // been liquidated; otherwise the commitment's own VENCIMENTO is used, and a null
                // result becomes an empty string.
                String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));
                if (!dt_vencto.equals(""))
                {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    previsao = dt_vencto;
                }
                else
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                if (previsao == null)
                   previsao = "";

                processo = Util.extrairStr(rs.getString("id_processo"));
                valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));
                // Retentions are looked up by registration id, while annulments are looked up by
                // commitment number. This is why both ID_REGEMPENHO and ID_EMPENHO are read from
                // the row.
                retencao = getRetencao(rs.getString("ID_REGEMPENHO"));
                anulado = getAnulado(id_empenho);
                // Balance is the committed value plus the annulment sum. For example, 1000.00
                // committed with -250.00 annulled gives 750.00.
                saldo = valor_empenho + anulado;
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));

                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                // House number is appended after a comma only when present, e.g. "RUA A, 12";
                // otherwise just the street is shown.
                if (!num.equals(""))
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                else
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));

                // Supplier type "2" gets the 11-digit CPF mask and type "1" the 14-digit CNPJ
                // mask. Other or missing types print the raw document unmasked.
                if ("2".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                else if ("1".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                else
                    cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));

                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                banco = Util.extrairStr(rs.getString("FEBRABAN"))+" "+getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                historico = Util.extrairStr(rs.getString("HISTORICO"));

                // getRcms returns null only for a blank purchase id. In that case the RCMS id and
                // requester stay empty and no deadline text is built.
                String rcms[] = new String[3];
                rcms = getRcms(rs.getString("ID_COMPRA"));
                prazo = "";
                String id_rcms = "";
                String req_rcms = "";

                if (rcms != null)
                {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];
                    // The deadline label depends on Global.prazoPgto: it reads "Prazo de
                    // Pagamento:" when that flag is set and just "Prazo:" otherwise.
                    if (rcms[1] != null)
                        if (Global.prazoPgto)
                            prazo = "Prazo de Pagamento: " + rcms[1];
                        else
                            prazo = "Prazo: " + rcms[1];
                }

                // A non-empty price-registration record number is appended on a new line after the
                // deadline text, even when no deadline was found.
                if (rs.getString("ATA_REGISTRO") != null && !rs.getString("ATA_REGISTRO").equals(""))
                    prazo = prazo + "\nAta No.:" +rs.getString("ATA_REGISTRO");

                // The RCMS/purchase-order and requester lines are produced only when the
                // commitment has a purchase order. Null RCMS fields become empty so "null" is not
                // printed.
                if (rs.getString("ID_COMPRA") != null && rs.getString("ID_COMPRA").length() != 0)
                {
                    if (id_rcms == null)
                        id_rcms = "";
                    if (req_rcms == null)
                        req_rcms = "";
                    id_compra = "RCMS: "+id_rcms+"  OF: "+rs.getString("ID_COMPRA");
                    requerente = "REQ. : "+req_rcms;
                }
                else
                    id_compra = "";

                // Deadline and ata text travel in id_aplicacao and are printed in the observations
                // block, not in the header fields.
                id_aplicacao = prazo;

                if (rs.getString("CHAMADA_PUBLICA") != null && rs.getString("CHAMADA_PUBLICA").equals("S"))
                    chamada_publica = "Chamada Pública";

                id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));
                documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                // The authorization line is filled only when the commitment has a covenant;
                // otherwise lei stays empty.
                if (rs.getString("ID_CONVENIO") != null)
                    lei = getAutorizacao(rs.getString("ID_CONVENIO"));

                // The amount is spelled out from its absolute value, so a negative commitment of
                // -150.00 is written in words as if it were 150.00.
                extenso = new Extenso((valor_empenho < 0 ? (valor_empenho * -1) : valor_empenho)).toString();
            }
            rs.close();
        }catch(Exception ex){
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }

        valor += "\nDespesa Nº: "+id_empenho;
        valor += "\nFicha Extra: "+ficha;
        valor += "\nData: "+data;
        valor += "\nPrevisão Pagto: "+previsao;
        valor += "\nProcesso: "+processo;
        valor += "\nDocumento: "+documento;
        valor += "\nContrato: "+id_contrato;
        // A half cent is added before calling truncarValor with two places. For example, 10.456
        // becomes 10.461 before it is cut to two decimals.
        valor += "\nEmpenhado: "+Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho+0.005,2));
        valor += "\nRetenções: "+Util.parseSqlToBrFloat(Util.truncarValor(retencao+0.005,2));
        // The half-cent offset follows the sign of the annulment. A value of -3.456 becomes
        // -3.461, moving away from zero just as positive values do.
        valor += "\nAnulado: "+Util.parseSqlToBrFloat(Util.truncarValor(anulado+(anulado < 0 ? -0.005 : 0.005),2));
        valor += "\nSaldo: "+Util.parseSqlToBrFloat(Util.truncarValor(saldo+0.005,2));
        valor += "\n";

        valor += "\nFornecedor: "+fornecedor;
        valor += "\nCPF/CNPJ: "+cpf_cnpj;
        valor += "\nEndereço: "+endereco_forn;
        valor += "\nBairro: "+bairro;
        valor += "\nCidade: "+cidade_forn;
        valor += "\nTipo: "+tipo_forn;
        valor += "\nFone: "+fone;
        valor += "\nCódigo: "+codigo_forn;
        valor += "\nBanco: "+banco;
        valor += "\nAgência: "+agencia;
        valor += "\nC/C: "+cc;
        valor += "\n";

        // Notes block: each line below is printed even when empty, so absent items show up as
        // blank lines and the layout keeps a fixed shape.
        valor += "\nHistórico: "+historico;
        valor += "\n";
        valor += "\nObservações: ";
        valor += "\n"+observacao;
        valor += "\n"+id_compra;
        valor += "\n"+requerente;
        valor += "\n"+id_aplicacao;
        valor += "\n"+lei;
        valor += "\n"+chamada_publica;
        // The final value line repeats the committed amount with the same half-cent rounding, and
        // the amount in words follows it.
        valor += "\nValor: "+Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho+0.005,2));
        valor += "\n\nFica empenhado a importância de: "+extenso;

        // The commitment number is passed to the text dialog alongside the assembled text.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso,valor,id_empenho);
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirTxtMouseClicked

    /**
     * Nested abstract type whose single method acao returns an int; subclasses provide the action
     * it performs.
     */
    public static abstract class Callback
    {
        public abstract int acao();
    }
}
