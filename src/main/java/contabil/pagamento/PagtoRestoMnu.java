/*
 * Shows the options panel of the restos a pagar payment screen, with three links that act on the
 * payments selected in the PagtoResto screen given to the constructor. One link opens
 * DlgImprimirPagto to print a listing of the selection. Another opens DlgNotaPagamento. The third
 * builds a plain-text summary of a single payment and shows it in DlgTextoSemFormatacao. That
 * summary runs its queries in sequence: the órgão header, then the payment with its empenho, conta
 * and fornecedor, then the despesa ficha, then the retentions through getRetencao. It concatenates
 * everything into one string.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Util;

import comum.DlgTextoSemFormatacao;

import contabil.Global;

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

public class PagtoRestoMnu extends JPanel 
{
    
    private Acesso acesso;
    /**
     * Source of the selection; each link reads it when clicked.
     */
    private PagtoResto pagto;
    
    
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labOrdemPagamento;
    private componente.EddyLinkLabel labImprimir1;
    private componente.EddyLinkLabel labImprimir2;
    
    public PagtoRestoMnu(Acesso ac, PagtoResto empenho) 
    {
        initComponents();
        this.acesso=ac;
        this.pagto=empenho;        
    }
    
    /**
     * The title and the two quoted, comma-separated code lists are fixed here. The selection is
     * handed over before centralizar and setVisible, so the dialog opens with it already set.
     */
    private void imprimirListaPagto()
    {
    DlgImprimirPagto dlg=new DlgImprimirPagto(acesso,"PAGAMENTOS RESTOS A PAGAR", "'EMR', 'SER'", "'ERA', 'SRA'");
    dlg.setSelecionados(pagto.getSelecionados());
    dlg.centralizar();
    dlg.setVisible(true);
    }
    
  
    
    @SuppressWarnings("unchecked")
  
    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        labOrdemPagamento = new EddyLinkLabel();
        labImprimir2 = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));
        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(115, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setBackground(new Color(255, 255, 255));
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Imprimir listagem pagtos");
        labImprimir1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labOrdemPagamento.setBackground(new Color(255, 255, 255));
        labOrdemPagamento.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labOrdemPagamento.setText("Ordem Pagamento");
        labOrdemPagamento.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        labOrdemPagamento.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labOrdemPagamentoMouseClicked(evt);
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
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labOrdemPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The links are created in the order imprimir1, ordem, imprimir2, but this group stacks
        // them as imprimir1, imprimir2 and then ordem pagamento, with 4 px before the last one.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(labOrdemPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(54, Short.MAX_VALUE))
        );
    }

    private void labImprimir1MouseClicked(MouseEvent evt) {
      imprimirListaPagto();
    }

    private void labOrdemPagamentoMouseClicked(MouseEvent evt) {
       // Opens DlgNotaPagamento with the fixed argument 2 and passes it the current selection.
       DlgNotaPagamento dlg=new DlgNotaPagamento(acesso,2);
       dlg.setVisible(true);
       dlg.setSelecionados(pagto.getSelecionados());
       dlg.centralizar();
    }
    
    // Lista as retenções do empenho lançadas a partir da última liquidação anulada
    private String getRetencao(int id) {
    // The coalesce falls back to R.ID_LIQUIDACAO itself when the empenho has no annulled
    // liquidação, so every retention tied to a liquidação passes, and rows with no liquidação pass
    // in every case. Example: with annulled liquidações 3 and 7, retentions of liquidação 7 and 9
    // are kept and one of 5 is dropped.
    String sql="SELECT F.ID_EXTRA, F.NOME, R.VALOR\n"+
               "FROM CONTABIL_RETENCAO R\n"+
               "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n"+
               "WHERE R.ID_REGEMPENHO = "+id+
               " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
    System.out.println(sql);     
    EddyDataSource.Query qry=acesso.newQuery(sql);
    // Each retention adds a line of the form "FH.: <id_extra> <nome> - <valor>" with the value run
    // through Util.parseSqlToBrFloat; an empenho with no matching retentions yields an empty
    // string.
    String ficha="";
    while (qry.next()) 
        ficha+="FH.: "+qry.getString(1)+" "+qry.getString(2)+" - "+Util.parseSqlToBrFloat(Double.valueOf(qry.getDouble(3)))+"\n";            
    return ficha;
    }
    
    /**
     * Builds the text for one payment. Every value starts as an empty string, so a failed or empty
     * query leaves blanks in the text and the dialog still opens.
     */
    private void labImprimir2MouseClicked(MouseEvent evt) {
        String valor="";
        String nome="";
        String endereco="";
        String cidade="";
        String estado="";
        String cnpj="";
        // Header data for the current órgão, chosen by Global.Orgao.id; on error a message is
        // shown and the header fields stay empty.
        String sql_orgao="SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
         
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if(rs.next()){
                nome=rs.getString("nome");
                endereco=rs.getString("endereco");
                cidade=rs.getString("cidade");
                estado=rs.getString("estado");
                cnpj=rs.getString("cnpj");
            }
            rs.close();
        }catch(Exception ex){
           Util.mensagemErro("Erro ao imprimir Empenho em texto");
           ex.printStackTrace();
        }
         
         // Header layout: the órgão name on the first line, then endereco - cidade - estado - CNPJ
         // on the second.
         valor=nome+"\n"+endereco+" - "+cidade+" - "+estado+" - CNPJ:"+cnpj+"\n";
         
         String ano = "";
         String empenho = "";
         String numero = "";
         String data_pagamento = "";
         String conta_bancaria = "";
         String fonte_recurso = "";
         String documento = "";
         String valor_pagto = "";
         String retencao = "0.00";
         String valor_liquido = "";
         String fase_IV = "";
         String historico = "";
         String ficha="";
         String unidade="";
         String recurso="";
         String fornecedor="";
         // chave[0] must be the ID_PAGTO of a selected payment; any other selected keys are
         // ignored here.
         String[] chave=pagto.getChaveSelecao();
                
         // Every join except the empenho is a LEFT JOIN, so a missing fornecedor, conta or banco
         // shows up as "null" in the text instead of dropping the payment. Several column labels
         // repeat (VALOR, NUMERO, NOME, ID_RECURSO). A lookup by label returns the first column
         // with that label, so L.VALOR is read by position (11).
         String sql="SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, L.DOCUMENTO, F.NOME AS FORNECEDOR, E.VALOR, E.ID_EXERCICIO, L.ID_CONTA, E.ID_RECURSO, L.VALOR, l.VL_LIQUIDO, l.VL_RETENCAO, \n"+
                    "E.TIPO_EMPENHO, E.NUMERO, E.TIPO_DESPESA, l.HISTORICO, E.ID_REGEMPENHO, F.NOME, l.enviado_fase_iv, e.id_recurso, bb.nome as nome_banco, c.nome as nome_conta, c.numero as numero_conta \n"+
                    "FROM CONTABIL_PAGAMENTO l\n"+
                    " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                    "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                    "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"+
                    "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
                    "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"+
                    "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                    "LEFT JOIN CONTABIL_CONTA C ON c.ID_CONTA = l.ID_CONTA AND c.ID_ORGAO = l.ID_ORGAO\n"+
                    "LEFT JOIN CONTABIL_BANCO BB ON BB.ID_BANCO = C.ID_BANCO\n"+
                    "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"+
                    "WHERE l.ID_PAGTO = "+chave[0]+" ORDER BY L.ID_PAGTO";
                    
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            // Only the first row of the payment query is read.
            if(rs.next()){
                // Resolves the despesa ficha of the empenho from the row's id_ficha and
                // id_exercicio. All its joins are INNER, so a ficha missing its unidade, programa,
                // função, parent função or recurso returns no row, and fonte, despesa and unidade
                // stay blank. Column 2 joins the parent função code, the função code and the
                // programa, then ' . ' and the projeto.
                String sql2="SELECT U.ID_UNIDADE|| ' - ' ||U.NOME AS UNIDADE, \n"+
                            "FU.ID_FUNCAO || SF.ID_FUNCAO || PR.ID_PROGRAMA || ' . ' || F.ID_PROJETO, \n"+
                            "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"+
                            "D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.ID_FICHA, F.ID_APLICACAO\n"+
                            "FROM CONTABIL_FICHA_DESPESA F\n"+
                            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"+
                            "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"+
                            "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"+
                            "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO \n"+
                            "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE \n"+
                            "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_APLICACAO\n"+
                            "WHERE F.ID_FICHA = "+rs.getString("id_ficha")+" AND F.ID_EXERCICIO = "+rs.getString("id_exercicio")+" AND F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
                
                Vector<Object[]> matriz = acesso.getVector(sql2);
                if (!matriz.isEmpty()){
                    Object[] lin=matriz.get(0);
                    fonte_recurso=Util.extrairStr(lin[2]);
                    // The despesa line is ID_DESPESA, a dot, the functional code, a space and the
                    // despesa name. Example: 3390, 0412 . 2001 and SERVICOS give "3390.0412 . 2001
                    // SERVICOS".
                    ficha=lin[3]+"."+lin[1]+" "+lin[4];
                    // The unit code from column 1 is shaped with the mask ##.##.##*.
                    unidade=Util.mascarar("##.##.##*",Util.extrairStr(lin[0]));                    
                }
                
                ano = rs.getString("id_exercicio");
                empenho = rs.getString("ID_EMPENHO");
                numero = rs.getString("numero");
                data_pagamento = Util.parseSqlToBrDate(rs.getDate("data"));
                // The conta line joins the conta id, bank name, conta name and conta number with
                // spaces.
                conta_bancaria = rs.getString("id_conta") + " "+rs.getString("nome_banco")+" "+rs.getString("nome_conta")+" "+rs.getString("numero_conta");
                documento = rs.getString("documento");
                valor_pagto = rs.getString(11);
                // retencao is reset here and then replaced by getRetencao. It ends as the list of
                // retention lines, or as empty text when there are none. The value 0.00 remains
                // only when no payment row is found.
                retencao = "0.00";
                valor_liquido = rs.getString("VL_LIQUIDO");
                fase_IV = "";
                historico = rs.getString("HISTORICO");   
                fornecedor=rs.getString("NOME");
                recurso=rs.getString("id_recurso");
                // Only N and S are translated; null or any other value leaves the Fase IV line
                // blank.
                if(rs.getString("enviado_fase_iv") != null)
                    if(rs.getString("enviado_fase_iv").equals("N"))
                        fase_IV="Não";
                    else if(rs.getString("enviado_fase_iv").equals("S"))
                        fase_IV = "Sim";
                retencao = getRetencao(rs.getInt("ID_REGEMPENHO"));
            }
            rs.close();
        }catch(Exception ex){
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
         
         // The labels are appended in a fixed order after the header, each on its own line, with
         // blank lines separating the payment, histórico and fornecedor/despesa blocks.
         valor+="\nAno: "+ano;
         valor+="\nEmpenho Nº: "+empenho+" - "+numero;
         valor+="\nData Pagto: "+data_pagamento;
         valor+="\nConta: "+conta_bancaria;
         valor+="\nFonte Recurso: "+fonte_recurso;
         valor+="\nDocumento: "+documento;
         valor+="\nValor Pagto: "+valor_pagto;
         valor+="\nRetenção: "+retencao;
         valor+="\nValorLiquido: "+valor_liquido;
         valor+="\nEnviado para Fase IV - SYRIRIA: "+fase_IV;
         valor+="\n\n";
         valor+="\nHistorico: "+historico;
         valor+="\n\n";
         valor+="\nFornecedor: "+fornecedor;
         valor+="\nDespesa: "+ficha;
         valor+="\nUnidade: "+unidade;
         valor+="\n\n";    
         // The empenho number goes to the dialog along with the text, and it is empty if the
         // payment row was not found.
         DlgTextoSemFormatacao dlg=new DlgTextoSemFormatacao(acesso,valor,empenho);
         dlg.setVisible(true);
        
    }
 }
