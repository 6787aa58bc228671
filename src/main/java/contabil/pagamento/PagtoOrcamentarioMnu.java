/*
 * Panel of option links for orçamentário payments, where each link opens a print, payment-order or
 * batch-payment dialog, and most pass on the payments selected in the PagtoOrcamentario given to
 * the constructor. The text-print link builds a plain-text payment slip itself. It reads the organ
 * header, then loads the first selected payment with its empenho, ficha, supplier and bank data in
 * one joined query. Small helpers, each running one query on the shared Acesso, fill the remaining
 * fields. getFuncional also writes eight signer name and position fields as a side effect, so
 * those fields hold whatever the latest successful lookup left. Amounts are rounded to two places,
 * and the net value is also spelled out in words.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;

import contabil.Global;
import contabil.pagamento.lotes.DlgPagtoLotes;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PagtoOrcamentarioMnu extends javax.swing.JPanel {

    /**
     * Database access used by every lookup query and handed to every dialog opened here.
     */
    private Acesso acesso;
    /**
     * Source of the current selection: getSelecionados feeds the print and order dialogs, and
     * getChaveSelecao feeds the text slip.
     */
    private PagtoOrcamentario pagto;
    
    /**
     * Signer names and positions, written only by getFuncional when its query returns a row. When
     * no row is found they keep the values of an earlier call, starting from empty strings.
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
     * initComponents runs before acesso and pagto are assigned, which works because the click
     * listeners read these fields only when a link is clicked.
     */
    public PagtoOrcamentarioMnu(Acesso acesso, PagtoOrcamentario empenho) {

        initComponents();

        this.acesso = acesso;
        this.pagto = empenho;

    }

    /**
     * Opens the print dialog for orçamentário payments, passing a title and two lists of quoted
     * codes ready to drop into SQL, then hands it the current selection.
     */
    private void imprimirListaPagto(){
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, "PAGAMENTOS ORÇAMENTARIOS", 
                     "'EMO', 'SEO'", "'EOA', 'SOA'");
        dlg.centralizar();
        dlg.setVisible(true);
        dlg.setSelecionados(pagto.getSelecionados());
    }

    /**
     * Returns the modality name for the given id, or an empty string when no row matches. The id
     * is concatenated straight into the SQL.
     */
    private String getModalidade(int id){
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                   + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return (((Object[])v.get(0))[0].toString());
        else
            return "";
    }

    /**
     * Looks up a project within the current exercise and organ and returns its id under the #.####
     * mask followed by its name. Returns an empty string when no row matches.
     */
    private String getProjeto(String id){
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = "+Util.quotarStr(id)+" AND ID_EXERCICIO = "+Global.exercicio+" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return Util.mascarar("#.####", qry.getString("ID_PROJETO"))+" "+qry.getString("NOME");
        else
            return "";
    }

    /**
     * Returns null for a null or empty id and skips the query in that case. Otherwise it advances
     * to the first row and reads NOME from it.
     */
    private String getTipoPessoa(String id){
        String nome = null;
        if ((id != null)&&(id.length()!=0)) {
            String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = "+id;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            nome = qry.getString("NOME");
        }
        return nome;
    }

    /**
     * Returns null when the id is null or empty, or when no expense row has that ID_REGDESPESA.
     * Otherwise it returns the masked ID_DESPESA and the name.
     */
    private String getSubelemento(String id){
        String sele = null;
        if (id != null) {
            if (id.length() == 0)
                return null;
        }
        else
            return null;

        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = "+id;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()){
            // Exercises before 2013 use a five-group mask, and later ones add a trailing
            // three-digit group, so the same code prints with one more segment from 2013 onward.
            if (Global.exercicio < 2013)
                sele = Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA"))+" "+qry.getString("NOME");
            else
                sele = Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA"))+" "+qry.getString("NOME");
        }

        return sele;
    }

    /**
     * Finds the resource linked to a ficha through its ID_APLICACAO, within the current exercise
     * and organ. The SQL itself joins id and name with a space, and the method returns an empty
     * string when no row exists.
     */
    private String getRecurso(int id){
        String sql = 
                  "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = "+id+" AND FH.ID_EXERCICIO = "+Global.exercicio+" AND FH.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return (((Object[])v.get(0))[0].toString());
        else
            return "";

    }

    /**
     * Returns the bank name for a FEBRABAN code. Returns an empty string for a null or empty code,
     * or when no bank matches.
     */
    private String getBanco(String id){
        if ((id == null)||(id.length()==0))
            return "";

        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = "+Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getString("NOME");
        else
            return "";
    }

    /**
     * Delegates to Funcao.getSaldoEmpenhado, passing the current organ and reordering the
     * arguments as empenho, numero, tipo_despesa, organ, ano.
     */
    private double getVlEmpenho(boolean subempenho, int empenho, int numero, int ano, String tipo_despesa){
        return Funcao.getSaldoEmpenhado(acesso, empenho, numero, tipo_despesa, Global.Orgao.id, ano);
    }

    /**
     * Builds the functional classification text for a program and function register in the current
     * exercise. Returns null for a null or empty program id or when no row is found. The EXERCICIO
     * join lets the same row supply the signer columns stored in the assignments below.
     */
    private String getFuncional(String id, String id_funcao) {
        if ((id == null) || (id.length() == 0))
            return null;

        String sql = 
                "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n" +
                "FROM CONTABIL_PROGRAMA P\n" +
                "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                "WHERE P.ID_PROGRAMA = "+Util.quotarStr(id)+" AND P.ID_EXERCICIO = "+Global.exercicio+" AND P.ID_REGFUNCAO = "+id_funcao;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The parent function code in column 1 selects which signer column set is copied. Codes
        // 12, 10 and 08 have their own columns, and any other code falls back to the general
        // exercise signers.
        if (qry.next()){
            if (qry.getString(1).equals("12")){
                nome_autorizacao = qry.getString("NOME_FN_DOZE");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
            }
            else if (qry.getString(1).equals("10")){
                nome_autorizacao = qry.getString("NOME_FN_DEZ");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
            }           
            else if (qry.getString(1).equals("08")){
                nome_autorizacao = qry.getString("NOME_FN_OITO");
                nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                nome_contador = qry.getString("NOME_CONTADOR_FN_OITO");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");               
            }          
            else{
                nome_autorizacao = qry.getString("AUT_DESPESA");
                nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
                nome_contador = qry.getString("CONTADOR");
                nome_contador_cargo = qry.getString("CARGO_CONTADOR");
                nome_autorizacao_pagto = qry.getString("AUT_PAGTO");
                nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
                nome_tesouraria = qry.getString("TESOUREIRO");
                nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
            }              
            // Joins function, subfunction, program and name. For example, function 12, subfunction
            // 361, program 0001 and name ENSINO give "12361.0001 ENSINO".
            return qry.getString(1)+qry.getString(2)+"."+qry.getString(3)+" "+qry.getString(4);
        }
        else
            return null;
    }

    /**
     * Lists the retentions of an empenho register as text lines of the form "FH.: <extra id>
     * <name> - <value>". Returns an empty string when there are none.
     */
    private String getRetencao(int id){
        // The subquery keeps only retentions whose liquidation is at or after the latest annulled
        // liquidation of the same empenho, plus those with no liquidation. When there is no
        // annulment, coalesce falls back to the row's own value and the test becomes x >= x, so
        // every row passes. For example, with annulled liquidations 3 and 5, retentions on 5 and 6
        // stay and one on 4 is dropped.
        String sql = 
                "SELECT F.ID_EXTRA, F.NOME, R.VALOR\n" +
                "FROM CONTABIL_RETENCAO R\n" +
                "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n" +
                "WHERE R.ID_REGEMPENHO = " + id +
                " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        String ficha = "";
        while (qry.next()){
            // Each value is formatted by Util.parseSqlToBrFloat, and each line ends with a
            // newline, so the caller gets a multi-line block.
            ficha += "FH.: "+qry.getString(1)+" "+qry.getString(2)+" - "+Util.parseSqlToBrFloat(qry.getDouble(3))+"\n";
        }
        return ficha;
    }
    
    /**
     * Sums the retention values of an empenho register with the same annulment filter as the text
     * version above, so both figures cover the same rows.
     */
    private double getRetencao(String id){
        // An empty id returns 0 without querying, because the id is concatenated into the SQL and
        // an empty value would leave the WHERE clause incomplete.
        if (id.length() == 0) return 0;
        double vl_retencao = 0;
        String sql = 
                  "select FH.NOME, E.VALOR \n" +
                  "from CONTABIL_RETENCAO E \n" +
                  "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                  "where E.ID_REGEMPENHO = "+id+
                  " and (E.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = E.ID_REGEMPENHO and LL.ANULACAO = 'S'), E.ID_LIQUIDACAO) or E.ID_LIQUIDACAO is null)";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()){
            vl_retencao += qry.getDouble(2);
        }
        return vl_retencao;
    }
    
    
    /**
     * Creates the header strip and the four link labels, wires each label's click to its handler,
     * and lays them out in a single column.
     */
    private void initComponents() {

        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        labOrdemPagamento = new EddyLinkLabel();
        lblPagtoLotes = new EddyLinkLabel();
        labImprimir2 = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));

        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The header strip holds only the bold "Opções" label, which stretches to fill the strip's
        // width.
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

        // Each link label loads its icon from the classpath under /img at construction time.
        labImprimir1.setBackground(new Color(255, 255, 255));
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Imprimir pagamento");
        labImprimir1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labOrdemPagamento.setBackground(new Color(255, 255, 255));
        labOrdemPagamento.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labOrdemPagamento.setText("Imprimir Ordem Pagamento");
        labOrdemPagamento.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        labOrdemPagamento.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labOrdemPagamentoMouseClicked(evt);
            }
        });

        lblPagtoLotes.setBackground(new Color(255, 255, 255));
        lblPagtoLotes.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
        lblPagtoLotes.setText("Pagamento em lotes");
        lblPagtoLotes.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        lblPagtoLotes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblPagtoLotesMouseClicked(evt);
            }
        });

        labImprimir2.setBackground(new Color(255, 255, 255));
        labImprimir2.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir2.setText("Imprimir pagamento Texto");
        labImprimir2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labImprimir2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the header spans the full width, and the links share one left-aligned
        // column at their preferred sizes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labOrdemPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblPagtoLotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the order is header, print, print as text, payment order, then batch payment.
        // A fixed 7-pixel gap comes before the payment-order link, and the remaining space is
        // pushed to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(labOrdemPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblPagtoLotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(86, Short.MAX_VALUE))
        );
    }

    /**
     * Same dialog and arguments as imprimirListaPagto, but here the selection is set before the
     * dialog is shown.
     */
    private void labImprimir1MouseClicked(MouseEvent evt) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, "PAGAMENTOS ORÇAMENTARIOS", 
                     "'EMO', 'SEO'", "'EOA', 'SOA'");
        dlg.setSelecionados(pagto.getSelecionados());
        dlg.centralizar();
        dlg.setVisible(true);
    }

    /**
     * Opens the payment-order dialog with the current selection. The integer argument is passed to
     * DlgNotaPagamento as it stands.
     */
    private void labOrdemPagamentoMouseClicked(MouseEvent evt) {
        DlgNotaPagamento dlg = new DlgNotaPagamento(acesso, 1);
        dlg.setSelecionados(pagto.getSelecionados());
        dlg.setVisible(true);

    }

    /**
     * Opens the batch-payment dialog. It receives only the database access, with no selection from
     * pagto.
     */
    private void lblPagtoLotesMouseClicked(MouseEvent evt) {
        DlgPagtoLotes  dlg = new DlgPagtoLotes(acesso);
        dlg.setVisible(true);
    }

    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labOrdemPagamento;
    private EddyLinkLabel labImprimir1;
    private EddyLinkLabel labImprimir2;
    private EddyLinkLabel lblPagtoLotes;

    /**
     * Builds the plain-text payment slip for the first selected payment and shows it in an
     * unformatted-text dialog. Any field a query fails to fill keeps its initial empty or zero
     * value, so a failure still yields a slip with blanks.
     */
    private void labImprimir2MouseClicked(MouseEvent evt) {
        
        
         String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        try{
          // First query, which reads the organ header used at the top of the slip. If no row
          // exists, the header fields stay empty.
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
        // Header layout: organ name on the first line, then address, city, state and CNPJ joined
        // by " - ".
        valor = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";
        
        //empenho
        String id_empenho = "";
        String ficha = "";
        String tipo = "";
        String data = "";
        String processo = "";
        String licitacao = "";
        String modalidade = "";
        String unidade = "";
        String executora = "";
        String subelemento = "";
        String recurso = "";
        String projeto = "";
        String tipo_padrao = "";
        String natureza = "";
        String funcional = "";
        String historico = "";
        String extenso = "";
        String retencao = "";
        String conta_bancaria = "";
        String documento = "";
        String contrato = "";
        //fornecedor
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
        double saldo = 0;
        double valor_inicial = 0;

        // Only chave[0] is used, so the array must hold at least one element. This index is read
        // outside any try block.
        String[] chave = pagto.getChaveSelecao();

         // LEFT JOINs keep the payment row even when the ficha, supplier, account or convênio is
         // missing, and those columns then come back null. ID_APLICACAO prefers the empenho's own
         // resource and falls back to the ficha's application.
         String sql = "SELECT DISTINCT l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, NULL AS VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "E.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, l.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO, C.AGENCIA AS AG, C.NUMERO AS CONTA_CORRENTE, BB.NOME AS NOME_BANCO\n"
                + "FROM CONTABIL_PAGAMENTO l\n"
                + " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON c.ID_CONTA = l.ID_CONTA AND c.ID_ORGAO = l.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_BANCO BB ON BB.ID_BANCO = C.ID_BANCO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE l.ID_PAGTO = " + chave[0] + " "
                + "ORDER BY L.ID_PAGTO";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            // Reads only the first row, so any further rows the query returns are ignored.
            if (rs.next()) {
                id_empenho = rs.getString("ID_EMPENHO");
                ficha = rs.getString("id_ficha");
                tipo = rs.getString("TIPO_EMPENHO");
                
                // Only O, E and G map to a label, and any other code leaves tipo_padrao empty. A
                // null TIPO_EMPENHO makes the String switch throw NullPointerException, which is
                // caught below and leaves every later field at its default.
                switch(tipo){
                 case "O" : {tipo_padrao = "ORDINÁRIO"; break;}
                 case "E" : {tipo_padrao = "ESTIMATIVA"; break;}
                 case "G" : {tipo_padrao = "GLOBAL"; break;}
                }
                data = Util.parseSqlToBrDate(rs.getDate("data"));
                processo = Util.extrairStr(rs.getString("id_processo"));
                if(rs.getString("id_licitacao") != null){
                  licitacao = rs.getString("id_licitacao");
                }else{
                 licitacao = "";   
                }
                // rs.getInt returns 0 for SQL NULL, so a missing modality is looked up with id 0.
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade")))+" " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " "+ Util.extrairStr(rs.getString("EXECUTORA"));
                subelemento = getSubelemento(Util.extrairStr(rs.getString("ID_SUBELEMENTO")));
                recurso = getRecurso(rs.getInt("id_ficha"));
                projeto = getProjeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                // The natureza uses the short four-group mask on the ficha's expense, while the
                // subelemento above uses the longer masks from getSubelemento.
                natureza = Util.mascarar("#.#.##.##", rs.getString("ID_DESPESA"))+" "	+ rs.getString("DESPESA");
                // Besides returning the functional text, this call overwrites the signer fields of
                // this panel.
                funcional = getFuncional(rs.getString("ID_PROGRAMA"), rs.getString("ID_REGFUNCAO"));
                // The empenho's exercise is passed as the year. The first argument is true when
                // NUMERO is positive.
                valor_empenho = getVlEmpenho(rs.getInt("NUMERO") > 0, rs.getInt("ID_EMPENHO"), rs.getInt("NUMERO"), rs.getInt("ID_EXERCICIO"), rs.getString("TIPO_DESPESA"));
                valor_inicial = valor_empenho;
                // The liquidated balance is looked up by empenho register, not by empenho number.
                anterior = Funcao.getSaldoLiquidado(acesso,rs.getInt("ID_REGEMPENHO"));
                // Empenhado balance minus liquidated balance. For example, 1000.00 empenhado and
                // 800.00 liquidated give a saldo of 200.00.
                saldo = valor_empenho - anterior;
                
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                if(!num.equals("")){
                 endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", "+num;
                }else{
                 endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));   
                }
                // ID_TIPO 2 gets the 11-digit CPF mask, 1 gets the 14-digit CNPJ mask, and any
                // other value prints the raw document.
                if("2".equals(rs.getString("ID_TIPO"))){
                 cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                }else if("1".equals(rs.getString("ID_TIPO"))){
                 cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));   
                }else{
                 cpf_cnpj = rs.getString("CPF_CNPJ"); 
                }
                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // Shows the FEBRABAN code followed by the bank name from getBanco, which is empty
                // when the code is missing or unknown.
                banco = Util.extrairStr(rs.getString("FEBRABAN"))+" "+ getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                
                // Total retention is subtracted from the empenhado balance, giving the net value.
                // For example, 1000.00 empenhado with 150.00 retained gives 850.00.
                double retensao = getRetencao(rs.getString("ID_REGEMPENHO"));
                
                valor_empenho = valor_empenho - retensao;
                
                // The amount in words uses the absolute net value, so a net of -50.00 is spelled
                // as fifty with no sign.
                extenso = new Extenso( valor_empenho < 0 ? valor_empenho * -1 : valor_empenho ).toString();
                // Itemised retention lines for the slip, using the same filter as the sum above.
                retencao = getRetencao(rs.getInt("ID_REGEMPENHO"));
                // These columns come from LEFT JOINs and are concatenated directly, so a missing
                // account prints the text "null" in its place.
                conta_bancaria = "BANCO:"+rs.getString("NOME_BANCO")+" AGÊNCIA: "+rs.getString("AG")+" C/C: "+rs.getString("CONTA_CORRENTE");
                documento = rs.getString("DOCUMENTO");
                contrato = (Util.extrairStr(rs.getString("ID_CONTRATO")).equals("")?"":Util.extrairStr(rs.getString("ID_CONTRATO")));
              
         }
            
        rs.close();
        }catch(Exception ex){
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        //empenho
        valor += "\nEmpenho Nº: " + id_empenho;
        valor += "\nFicha: " + ficha;
        valor += "\nTipo: " + tipo_padrao;
        valor += "\nData: " + data;
        valor += "\nProcesso: " + processo;
        valor += "\nLicitação: " + licitacao;
        valor += "\nContrato: " + contrato;
        valor += "\nModalidade: " + modalidade;
        valor += "\nUnidade: " + unidade;
        valor += "\nExecutora: " + executora;
        valor += "\nNatureza: " + natureza;
        valor += "\nSubelemento: " + subelemento;
        valor += "\nFuncional: " + funcional;
        valor += "\nProjeto: " + projeto;
        valor += "\nRecurso: " + recurso;
        // Adding 0.005 before truncarValor cuts to two places makes positive amounts round half
        // up. For example, 10.456 becomes 10.461 and then 10.46.
        valor += '\n' + "\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_inicial + 0.005, 2));
        valor += "\nAnterior: " + Util.parseSqlToBrFloat(Util.truncarValor(anterior + 0.005, 2));
        // The Valor line shows the empenhado balance, Anterior the liquidated balance, Valor
        // Líquido the net after retentions, and Saldo Atual empenhado minus liquidated.
        valor += "\nValor Liquído: "+ Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        valor += "\nSaldo Atual: " + Util.parseSqlToBrFloat(Util.truncarValor(saldo + 0.005, 2));
        valor += "\n";
        valor += "\nDeverá ser pago a: ";
        //fornecedor
        valor += "\nFornecedor: " + fornecedor;
        valor += "\nCPF/CNPJ: " + cpf_cnpj;
        valor += "\nEndereço: " + endereco_forn;
        valor += "\nBairro: " + bairro;
        valor += "\nCidade: " + cidade_forn;
        valor += "\nTipo: " + tipo_forn;
        valor += "\nFone: " + fone;
        valor += "\nCódigo: " + codigo_forn;
        valor += "\nBanco: " + banco;
        valor += "\nAgência: " + agencia;
        valor += "\nC/C: " + cc;
        valor += "\n\nHistórico: " + historico;
        valor += "\nRetenção: " + retencao;
        valor += '\n' + "\nConta Bancária: " + conta_bancaria;
        valor += "\nDocumento: " + documento;
        // The closing value repeats the net after retentions, which matches the amount spelled out
        // in words on the next line.
        valor += "\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        valor += '\n' + "\nFica empenhado a importância de: " + extenso;
        
        // The empenho number is passed along with the assembled text, and stays empty when the
        // payment query returned no row.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
        dlg.setVisible(true);
        
    }

}
