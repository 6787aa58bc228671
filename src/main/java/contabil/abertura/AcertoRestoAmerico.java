/*
 * Turns the 2011 CONTABIL_DIARIO lines posted to account 195110000 into CONTABIL_VARIACAO rows for
 * one órgão. main opens a Firebird connection and hands it to recontabilizarAcertoResto. That
 * method reads the lines that debit the account, then the lines that credit it, looks up the
 * empenho behind each line, and inserts one variation row per line. Every read and insert runs on
 * the same connection with auto-commit off, so a single commit at the end makes all rows visible
 * together.
 */
package contabil.abertura;

import componente.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class AcertoRestoAmerico {

    /**
     * Runs the adjustment once for órgão "020000", placing the new rows in exercise 2012.
     */
    public static void main(String[] args) {

        Connection s = ConnectionFirebirdSQL();
        recontabilizarAcertoResto(s,"020000",2012);
    }

    /**
     * Loads the Firebird JDBC driver class so DriverManager can resolve the jdbc:firebirdsql URL,
     * then opens the local database file. Either failure is rethrown unchecked, so main handles no
     * checked exceptions.
     */
    private static Connection ConnectionFirebirdSQL() {
        
        String caminho_bd = "home/usuario/bd/municipio2007.fdb";
    	String url = "jdbc:firebirdsql://localhost//" + caminho_bd;
    	String driver = "org.firebirdsql.jdbc.FBDriver";
        String usuario = "sysdba";
        String senha = "<senha>";

		try {
			Class.forName(driver);
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		try {
			return DriverManager.getConnection(url, usuario, senha);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
    }

    /**
     * Gera em CONTABIL_VARIACAO o ajuste na abertura de restos a pagar a partir
     * dos lançamentos de 2011 do diário na conta 195110000.
     * @param transacao
     * @param id_orgao
     * @param id_exercicio
     */
    private static void recontabilizarAcertoResto(Connection transacao, String id_orgao, int id_exercicio){
        try {

            // With auto-commit off, every insert below stays pending until the commit at the end.
            // Any exception skips that commit and is rethrown wrapped in a RuntimeException.
            transacao.setAutoCommit(false);

            int total_reg = 0;
            // Counts the non-GEN diary lines of months up to 12 whose debit account is 195110000.
            // The source year is fixed at 2011 whatever id_exercicio is; id_exercicio only dates
            // and tags the inserted rows.
            String sql = "select count(*)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.MES <= 12 and D.TIPO <> 'GEN'\n" +
                    "and pd.ID_PLANO = '195110000'\n" +
                    "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                    "and D.ID_EXERCICIO = "+(2011);
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // count(*) always yields exactly one row, so the result of next() is not checked.
            qry.next();
            
            total_reg = qry.getInt(1);
            qry.getStatement().close();

            //Se tem lançamentos
            if (total_reg > 0){

                // Only this debit-side count gates the block, so a zero count also skips the
                // credit-side pass below. This query fetches the debit-side lines themselves.
                sql =
                    "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO <> 'GEN'\n" +
                    "and D.MES <= 12 and pd.ID_PLANO = '195110000'\n" +
                    "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                    "and D.ID_EXERCICIO = "+(2011);
            
                qry = transacao.createStatement().executeQuery(sql);

                // ID_VARIACAO keys start at 2500 and keep counting through both loops. For
                // example, three debit lines take 2500–2502 and the first credit line takes 2503.
                int i = 2500;
                
                while (qry.next()){

                    // Each row is built as a list of {column, SQL literal} pairs, which
                    // Util.montarInsert turns into one INSERT for CONTABIL_VARIACAO.
                    ArrayList dados = new ArrayList(15);
                    String[] val_campo = {"ID_VARIACAO",Util.parseSqlInt(i)};

                    dados.add(val_campo);

                    //Data
                    val_campo = new String[]{"DATA",Util.parseSqlDate("02/01/"+id_exercicio)};
                    // Every row is dated 2 January of id_exercicio, e.g. "02/01/2012" when called
                    // from main.
                    dados.add(val_campo);

                    //Ficha
                    val_campo = new String[]{"ID_FICHA",Util.parseSqlInt(172)};
                    dados.add(val_campo);

                    //Empenho
                    sql = "select * from CONTABIL_EMPENHO where ID_REGEMPENHO = "+qry.getString("ID_REGEMPENHO");
                    // Each diary line is expected to reference a CONTABIL_EMPENHO row through
                    // ID_REGEMPENHO; only the first row read is used. Its empenho number, year and
                    // supplier fill ID_EMPENHO, ANO and ID_FORNECEDOR.
                    ResultSet rs = transacao.createStatement().executeQuery(sql);
                    rs.next();

                    int id_empenho = rs.getInt("ID_EMPENHO");
                    int ano = rs.getInt("ID_EXERCICIO");
                    int id_fornecedor = rs.getInt("ID_FORNECEDOR");
                    // The due date passes through parseSqlToBrDate so it can be given to
                    // parseSqlDate in the same text form used for DATA.
                    String vencto = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                    
                    // Closes this per-line lookup while the outer qry is still being iterated on
                    // the same connection.
                    rs.getStatement().close();

                    //ID Empenho
                    val_campo = new String[]{"ID_EMPENHO",Util.parseSqlInt(id_empenho)};
                    dados.add(val_campo);

                    //Vencimento
                    val_campo = new String[]{"VENCIMENTO",Util.parseSqlDate(vencto)};
                    dados.add(val_campo);
                    
                    
                     //Histórico
                    val_campo = new String[]{"HISTORICO",Util.parseSqlStr("AJUSTE NA ABERTURA DE RESTOS A PAGAR")};
                    dados.add(val_campo);

                    //Valor
                    double valor = qry.getDouble("VALOR");

                    // The debit-side amount keeps its sign and is written in Java's double-to-text
                    // form, e.g. 150.0 becomes "150.0".
                    val_campo = new String[]{"VALOR",valor+""};
                    dados.add(val_campo);

                    //ID_Extra
                    val_campo = new String[]{"ID_EXTRA",Util.parseSqlInt(1)};
                    dados.add(val_campo);

                    //Exercício
                    val_campo = new String[]{"ID_EXERCICIO",Util.parseSqlInt(id_exercicio)};
                    dados.add(val_campo);
                    
                    //Órgão
                    val_campo = new String[]{"ID_ORGAO",Util.parseSqlStr(id_orgao)};
                    dados.add(val_campo);

                        //Tipo Ficha
                    val_campo = new String[]{"TIPO_FICHA",Util.parseSqlStr("E")};
                    dados.add(val_campo);

                    //ANO
                    val_campo = new String[]{"ANO",Util.parseSqlInt(ano)};
                    dados.add(val_campo);

                    //FORNECEDOR
                    val_campo = new String[]{"ID_FORNECEDOR",Util.parseSqlInt(id_fornecedor)};
                    dados.add(val_campo);

                    sql = Util.montarInsert(dados,"CONTABIL_VARIACAO");

                    // The statement is echoed to standard output with a trailing ";" and then
                    // executed without it.
                    System.out.println(sql+";");

                    Statement s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();

                    i++;
                }

                // Closes the debit-side query before qry is reused for the credit side.
                qry.getStatement().close();

                // Uses the same filters as the debit pass, but matches lines whose credit account
                // is 195110000.
                sql = 
                    "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.MES <= 12 and D.TIPO <> 'GEN'\n" +
                    "and pc.ID_PLANO = '195110000'\n" +
                    "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                    "and D.ID_EXERCICIO = "+(2011);

                qry = transacao.createStatement().executeQuery(sql);

                while (qry.next()){

                    ArrayList dados = new ArrayList(15);
                    String[] val_campo = {"ID_VARIACAO",Util.parseSqlStr(i)};

                    dados.add(val_campo);

                    //Data
                    val_campo = new String[]{"DATA",Util.parseSqlDate("02/01/"+id_exercicio)};
                    dados.add(val_campo);

                    //Ficha
                    val_campo = new String[]{"ID_FICHA",Util.parseSqlInt(178)};
                    // Credit-side rows use ficha 178 where debit-side rows used 172. Apart from
                    // the sign of VALOR, the other columns are built the same way.
                    dados.add(val_campo);

                    //Empenho
                    sql = "select * from CONTABIL_EMPENHO where ID_REGEMPENHO = "+qry.getString("ID_REGEMPENHO");
                    ResultSet rs = transacao.createStatement().executeQuery(sql);
                    rs.next();

                    int id_empenho = rs.getInt("ID_EMPENHO");
                    int ano = rs.getInt("ID_EXERCICIO");
                    int id_fornecedor = rs.getInt("ID_FORNECEDOR");
                    String vencto = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));

                    rs.getStatement().close();

                    //ID Empenho
                    val_campo = new String[]{"ID_EMPENHO",Util.parseSqlInt(id_empenho)};
                    dados.add(val_campo);

                    //Vencimento
                    val_campo = new String[]{"VENCIMENTO",Util.parseSqlDate(vencto)};
                    dados.add(val_campo);

                    //Histórico
                    val_campo = new String[]{"HISTORICO",Util.parseSqlStr("AJUSTE NA ABERTURA DE RESTOS A PAGAR")};
                    dados.add(val_campo);

                    //Valor
                    double valor = qry.getDouble("VALOR")*-1;

                    // The credit-side amount is stored with the opposite sign, e.g. a VALOR of
                    // 150.0 becomes "-150.0".
                    val_campo = new String[]{"VALOR",valor+""};
                    dados.add(val_campo);

                    //Exercício
                    val_campo = new String[]{"ID_EXERCICIO",Util.parseSqlInt(id_exercicio)};
                    dados.add(val_campo);

                    //Órgão
                    val_campo = new String[]{"ID_ORGAO",Util.parseSqlStr(id_orgao)};
                    dados.add(val_campo);

                    //ID_Extra
                    val_campo = new String[]{"ID_EXTRA",Util.parseSqlInt(1)};
                    dados.add(val_campo);

                      //Tipo Ficha
                    val_campo = new String[]{"TIPO_FICHA",Util.parseSqlStr("E")};
                    dados.add(val_campo);

                    //ANO
                    val_campo = new String[]{"ANO",Util.parseSqlInt(ano)};
                    dados.add(val_campo);

                    //FORNECEDOR
                    val_campo = new String[]{"ID_FORNECEDOR",Util.parseSqlInt(id_fornecedor)};
                    dados.add(val_campo);

                    sql = Util.montarInsert(dados, "CONTABIL_VARIACAO");
                    System.out.println(sql);

                    Statement s = transacao.createStatement();
                    s.executeUpdate(sql+";");
                    s.close();

                    i++;
                }

                qry.getStatement().close();
            }

            // One commit covers both passes. It also runs when no lines matched, in which case
            // nothing was inserted.
            transacao.commit();
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
