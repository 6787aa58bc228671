/*
 * Builds the planning-registry XML export for one organ and exercise year, then records it in the
 * database. exportar first builds the SQL filter fragments that keep the newest law-linked version
 * of each row. It then fills the descriptor from CONTABIL_ORGAO, finds the PPA covering the
 * exercise, and appends entries in a fixed order: legislation, programs, actions, then
 * per-indicator registrations. The entry list is shown in a conference dialog and serialized
 * through the XStream setup in prepararXStream; unless only validating, it is written to a file
 * and stored compressed in CONTABIL_TRIBUNAL_ARQUIVO before the commit. The helpers read id_ppa
 * and the where_* fields, which exportar assigns before calling them.
 */
package syriria;

import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.AcaoGoverno_;
import syriria.ppl.xml.Acao_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DescritorPlanejamento_;
import syriria.ppl.xml.LegislacaoMunicipalComDatas_;
import syriria.ppl.xml.Operacao;
import syriria.ppl.xml.ProgramaCadastro;
import syriria.ppl.xml.ProgramaContinuadoAnual_;
import syriria.ppl.xml.ProgramaInterface;
import syriria.ppl.xml.cadastroplanejamento.CadastroIndicadores_;
import syriria.ppl.xml.cadastroplanejamento.CadastroODS_;
import syriria.ppl.xml.cadastroplanejamento.CadastroPlanejamento_;
import syriria.ppl.xml.cadastroplanejamento.Indicador_;
import syriria.ppl.xml.cadastroplanejamento.LeisDecretos_;
import syriria.ppl.xml.cadastroplanejamento.ListMeta;
import syriria.ppl.xml.cadastroplanejamento.MetaODS;
import syriria.ppl.xml.cadastroplanejamento.ODS;
import syriria.ppl.xml.cadastroplanejamento.Programa_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ExportarCadastrosPlanejamento extends ExportarSyririaAbstrato {
  /**
   * Created and configured inside exportar on each run; only used there to turn the descriptor
   * into XML.
   */
  private XStream xstream;
  /**
   * Mixed list scanned by type: ProgramaCadastro items drive the program and indicator exports,
   * and ProgramaInterface items supply the actions to export.
   */
  private List ppl;
  private String id_orgao, msgAndamento;
  private Acesso acesso;
  /**
   * id_ppa is resolved in exportar from the exercise year before any helper runs; id_tribunal is
   * copied from the descriptor's entity code.
   */
  private int id_ppa, id_tribunal;
  /**
   * When true, the law cutoff and the legislation month window narrow to the four-month period
   * containing mes; when false, they cover the whole year.
   */
  private boolean atualizado;
  /**
   * Empty until exportar fills them; each is appended directly after a WHERE clause, so each
   * starts with "and".
   */
  private String where_programa = "", where_acao = "", where_indicador = "";

  /**
   * Returns a scalar subselect that picks the first non-empty value of the given PPA_META column
   * for the outer program, e.g. "JUSTIFICA" yields "(select first 1 M2.JUSTIFICA ... ) as
   * JUSTIFICA"; the outer query must alias PPA_PROGRAMA as P.
   */
  private String getSqlModalidade(String campo) {
    return "(select first 1 M2." + campo + " from PPA_META M2 where M2.ID_PPA = P.ID_PPA and M2.ID_PROGRAMA = P.ID_PROGRAMA" +
      " and M2." + campo + " <> '') as " + campo;
  }

  /**
   * Throws a RuntimeException when the program has no row; exportarProgramas does not catch it, so
   * it reaches the catch in exportar and rolls the transaction back.
   */
  private String getNomePrograma(int id_ppa, String id_programa) {
    String sql = "select first 1 nome from PPA_PROGRAMA where ID_PPA = " + id_ppa + " and ID_PROGRAMA = " + Util.quotarStr(id_programa);
    EddyDataSource.Query qry = this.acesso.newQuery(sql);
    if(!qry.next()) {
      throw new RuntimeException("Programa não encontrado: " + id_programa);
    }
    return qry.getString(1);
  }

  /**
   * Builds one Programa_ per distinct program number found for the ProgramaCadastro items. Result
   * columns are l[0] id, l[2] justification, l[4] objective and l[6] classification; the null
   * columns only keep those positions. Each program collects its indicators across all executing
   * units, plus its ODS links.
   */
  private void exportarProgramas(List entradas) throws SQLException {
    Map<String, Set<Integer>> exportados = new HashMap<String, Set<Integer>>();
    for(Object obj : ppl) {
      if(obj instanceof ProgramaCadastro) {
        ProgramaCadastro prog = (ProgramaCadastro)obj;
        // The program number comes quoted from the PPL item, and the query is limited to the PPA
        // that exportar resolved.
        String sql = "SELECT distinct P.ID_PROGRAMA, null, " + getSqlModalidade("JUSTIFICA") + ", null, " + getSqlModalidade("OBJETIVO") + ", null," +
            "P.CLASSIFICACAO FROM PPA_PROGRAMA P\n" +
            "WHERE P.ID_PROGRAMA = " + Util.quotarStr(prog.getCodigoPrograma()) + " and P.ID_PPA = " + this.id_ppa;
        System.out.println(sql);
        Vector vProg = this.acesso.getMatrizPura(sql);
        log.setAndamento("Exportando programa(s)...");
        // A program listed in the PPL but absent from the PPA is logged as critical, and the next
        // PPL item is processed.
        if(vProg.isEmpty()) {
          log.addLogItem("Cadastro do programa", "Programa não encontrado no PPA.", "Programa: " + prog.getCodigoPrograma(), TipoItemLog.Critico);
          continue;
        }
        for (int i = 0; i < vProg.size(); i++) {
          Object[] l = (Object[]) vProg.get(i);
          String numProg = Util.extrairStr(l[0]);
          if(exportados.containsKey(numProg)) {
            continue;
          }
          // The key is stored before the checks below, so a program rejected for a missing
          // classification or short texts is not retried if it appears again in ppl. The set holds
          // indicator ids already attached, so an indicator reached through several units is added
          // once.
          exportados.put(numProg, new HashSet<Integer>());
          Programa_ programa = new Programa_();
          programa.setNumeroPrograma(numProg);
          programa.setTipoPrograma(ProgramaContinuadoAnual_.TipoProgramaPlurianual);
          // A missing classification rejects the whole program with a critical log item.
          if (l[6] == null) {
            log.addLogItem("Programa", "Programa sem classificação.", "Programa: " + l[0], TipoItemLog.Critico);
            continue;
          } else {
            programa.setClassificacaoPrograma(Util.extrairInteiro(l[6]));
          }
          programa.setJustificativaPrograma(Util.extrairStr(l[2]));
          // Justifications under five characters reject the program, e.g. "abc" (length 3) is
          // skipped; the name below gets the same five-character rule.
          if (programa.getJustificativaPrograma().length() < 5) {
            log.addLogItem("Programa", "Justificativa do programa muito curta.", "Programa: " + l[0], TipoItemLog.Critico);
            continue;
          }
          String nome = this.getNomePrograma(this.id_ppa, Util.extrairStr(l[0]));
          if (nome.length() < 5) {
            log.addLogItem("Programa", "Nome do programa muito curto.", "Programa: " + l[0], TipoItemLog.Critico);
            continue;
          }
          programa.setNomePrograma(nome);
          programa.setObjetivoPrograma(Util.extrairStr(l[4]));
          // Groups the active actions of the program's active metas by their unit, parent-unit and
          // organ tribunal codes. The loop below uses only those three codes (unidade[0..2]) to
          // narrow the indicator query.
          sql = "SELECT distinct U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO,SUM(A.META_ANO1), SUM(A.META_ANO2), SUM(A.META_ANO3), SUM(A.META_ANO4) FROM PPA_PROGRAMA P\n" +
              "LEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n" +
              "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
              "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
              "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_PPA = U.ID_PPA\n" +
              "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
              "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + this.id_ppa + " AND P.ID_PROGRAMA = " + Util.quotarStr(l[0]) + this.where_programa + "\n" +
              "GROUP BY 1, 2, 3";
          System.out.println(sql);
          Vector<Object[]> vUnid = this.acesso.getVector(sql);
          for(Object[] unidade : vUnid) {
            // Indicators of the program's metas, limited to the current unit triple and to
            // where_indicador, ordered by id; k[8] is ID_INDICADOR.
            sql = "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.ID_INDICADOR FROM PPA_META M\n" +
                "INNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META\n" +
                "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
                "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
                "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_PPA = U.ID_PPA\n" +
                "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
                " WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND M.ID_META in (select ID_META from PPA_META where ID_PPA = " + this.id_ppa +
                " and ID_PROGRAMA = " + Util.quotarStr(l[0]) + ") and U.ID_TRIBUNAL = " + unidade[0] + " and UO.ID_TRIBUNAL = " + unidade[1] + " and O.ID_TRIBUNAL = " + unidade[2] +
                this.where_indicador + "\norder by I.ID_INDICADOR";
            Vector vIndic = this.acesso.getMatrizPura(sql);
            for (int j = 0; j < vIndic.size(); j++) {
              Object[] k = (Object[]) vIndic.get(j);
              int idIndicador = Util.extrairInteiro(k[8]);
              // Skips indicators already taken from an earlier unit of the same program.
              if(exportados.get(numProg).contains(idIndicador)) {
                continue;
              }
              exportados.get(numProg).add(idIndicador);
              Indicador_ indicador = new Indicador_();
              String unidadeMedida = Util.extrairStr(k[1]);
              nome = Util.extrairStr(k[0]);
              // An indicator without a unit of measure is logged and left out. Its id is already
              // in the set, so no other unit adds it later.
              if (unidadeMedida.length() == 0) {
                log.addLogItem("Programa", "Indicador sem unidade de medida.", "Programa: " + l[0], TipoItemLog.Critico);
              } else {
                // The indicator code is written only for exercises from 2014 on.
                if (Global.exercicio > 2013) {
                  indicador.setCodigoIndicador(idIndicador);
                }
                indicador.setUnidadeMedida(unidadeMedida);
                indicador.setNomeIndicador(nome);
                programa.getIndicador().add(indicador);
              }
            }
          }
          // Each ODS linked to the program becomes one ODS element. A second query per ODS row
          // collects that ODS's goal codes for this program into a ListMeta, which the custom
          // converter writes as CodigoMeta children.
          List<ODS> ods = new ArrayList<ODS>();
          String sqlOds = "select distinct o.cod_ods, o.id\n" +
              "from ppa_programa_ods po \n" +
              "inner join ppa_meta_ods m on m.id = po.id_meta \n" +
              "inner join ppa_ods o on o.id = m.id_ods\n" +
              "where po.id_ppa = " + this.id_ppa + " and po.id_programa = " + numProg;
          ResultSet rs = this.acesso.getQuery(sqlOds);
          while(rs.next()) {
            ListMeta metas = new ListMeta();
            ODS o = new ODS();
            o.setCodigoODS(rs.getInt("cod_ods"));
            String sqlMetas = "select m.cod_meta_ods as cod_meta_ods from ppa_meta_ods m \n" +
                "inner join ppa_programa_ods po on po.id_meta = m.id\n" +
                "where m.id_ods = " + rs.getInt("id") + " and po.id_ppa = " + this.id_ppa + " and po.id_programa = " + numProg;
            ResultSet rsMetas = this.acesso.getQuery(sqlMetas);
            while(rsMetas.next()) {
              MetaODS m = new MetaODS();
              m.setCodigoMeta(rsMetas.getInt("cod_meta_ods"));
              metas.add(m);
            }
            o.setMetas(metas);
            ods.add(o);
          }
          // With no ODS link the program gets an empty NaoAtreladoODS value instead of an ODS
          // list.
          if(ods.isEmpty()) {
            programa.setNaoAtreladoODS(new String());
          } else {
            programa.setOds(ods);
          }
          // Only programs with at least one accepted indicator are exported; the rest get a
          // warning-level (Atencao) log item instead of a critical one.
          if(programa.getIndicador().size() >= 1) {
            entradas.add(programa);
          } else {
            log.addLogItem("Programa", "Programa sem indicador: " + l[0] + ". Item ignorado.", TipoItemLog.Atencao);
          }
        }
      }
    }
  }

  /**
   * Returns the requested PPA_INDICADOR column for the first indicator tied to any action of the
   * given project, organ and PPA, or "" when none matches. exportarAcao uses it for the action's
   * goal (NOME) and its unit of measure (UND_MEDIDA).
   */
  private String getValorIndicador(String campo, String id_projeto, int id_ppa, String id_orgao) {
    String sql = "SELECT first 1 I." + campo + " FROM PPA_ACAO A\n" +
      "INNER JOIN PPA_PROJETO P ON P.ID_PROJETO = A.ID_PROJETO AND P.ID_ORGAO = A.ID_ORGAO AND P.ID_PPA = A.ID_PPA\n" +
      "INNER JOIN PPA_INDICADOR I on I.ID_INDICADOR = A.ID_INDICADOR\n" +
      "WHERE P.ID_PROJETO = " + Util.quotarStr(id_projeto) + " AND P.ID_PPA = " + id_ppa + " AND P.ID_ORGAO = " + Util.quotarStr(id_orgao);
    EddyDataSource.Query q = this.acesso.newQuery(sql);
    if(q.next()) {
      return q.getString(1);
    } else {
      return "";
    }
  }

  /**
   * Exports every law referenced by the exercise's decrees plus the PPA's own legislation. Laws
   * published outside the exercise year or outside the month window are marked
   * INCLUSAONAOSELECIONAR.
   */
  private void exportarLegislacao(List entradas) {
    // Window choice: when not atualizado it stays 1..12. When atualizado it is the four-month
    // period holding mes, e.g. mes 6 gives 5..8 and mes 10 gives 9..12; mes 0 falls into 1..4.
    int mes_verificar_ini = 1, mes_verificar_fim = 12;
    if(mes <= 4 && atualizado) {
      mes_verificar_fim = 4;
    } else if(mes <= 8 && atualizado) {
      mes_verificar_ini = 5;
      mes_verificar_fim = 8;
    } else if(mes <= 12 && atualizado) {
      mes_verificar_ini = 9;
      mes_verificar_fim = 12;
    }

    // The UNION merges decree laws (excluding ID_LEI '0001') with the PPA legislation row and
    // drops duplicate rows; columns are number, date, publication date and effective date.
    String sql = "SELECT DISTINCT L.ID_LEI, L.DATA, L.DT_PUBLICACAO, L.DT_VIGENCIA\n" +
      "FROM CONTABIL_DECRETO D\n" +
      "INNER JOIN CONTABIL_LEI L ON L.ID_LEI = D.ID_LEI \n" +
      "WHERE D.ID_EXERCICIO = " + Global.exercicio + "\n"+
      "and L.ID_LEI <> '0001'\n" +
      "union\n" +
      "select NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_PUBLICACAO, DATA_VIGENCIA from PPA\n"+
      "where ID_PPA = " + this.id_ppa;
    Vector v = acesso.getMatrizPura(sql);

    for (int i = 0; i < v.size(); i++) {
      Object[] l = (Object[]) v.get(i);
      LeisDecretos_ ld = new LeisDecretos_();
      String numeroLegislacao = Util.extrairStr(l[0]);
       // A 9-character number with "/" at index 4, e.g. "0012/2019", is kept. Any other number
       // longer than five characters has its last four characters split off as the year, e.g.
       // "1232019" becomes "123/2019". Shorter numbers leave Numero null.
       if (numeroLegislacao != null && numeroLegislacao.length() == 9 && numeroLegislacao.charAt(4) == '/') {
        ld.Legislacao.Numero = numeroLegislacao;
      } else if (numeroLegislacao != null && numeroLegislacao.length() > 5) {
        ld.Legislacao.Numero = numeroLegislacao.substring(0, numeroLegislacao.length() - 4) + "/" + numeroLegislacao.substring(numeroLegislacao.length() - 4, numeroLegislacao.length());
      }
      // An unusable number is logged as critical and exported as an empty string, so the entry is
      // still added.
      if (ld.Legislacao.Numero == null) {
        log.addLogItem("LOA", "Número da Lei inválido. Lei:" + numeroLegislacao, TipoItemLog.Critico);
        ld.Legislacao.Numero = "";
      }
      // The legislation type is always taken from the PPA row, one query per law; if that row is
      // missing, get(0) throws and exportar rolls back.
      String sqlTipo = "SELECT TIPO_LEGISLACAO FROM PPA WHERE ID_PPA = " + this.id_ppa;
      Vector v2 = this.acesso.getMatrizPura(sqlTipo);
      Object[] obj = (Object[]) v2.get(0);
      ld.Legislacao.setTipo(Util.extrairInteiro(obj[0]));

      // The expected pattern is 1 to 20 letters or digits, a slash, then a four-digit year. A
      // mismatch is only logged; the entry is still exported.
      if(!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", ld.Legislacao.Numero)) {
        log.addLogItem("LOA", "Número da legislação inválido.", "Legislação: " + ld.Legislacao.Numero, TipoItemLog.Critico);
      }
      
      ld.Descricao = "Legislação";
      Date dt = new Date();
      // Publication or effective dates later than now are logged as critical but exported
      // unchanged.
      if (Util.extrairDate(l[1]).getTime() > dt.getTime()) {
        log.addLogItem("LOA", "Data de publicação no cadastro do PPA inválida.", TipoItemLog.Critico);
      }
      if (Util.extrairDate(l[3]).getTime() > dt.getTime()) {
        log.addLogItem("LOA", "Data de vigência no cadastro do PPA inválida.", TipoItemLog.Critico);
      }
      ld.Legislacao.DataPublicacao = Util.parseDateToXML(Util.extrairDate(l[1]));
      ld.Legislacao.DataVigencia = Util.parseDateToXML(Util.extrairDate(l[3]));
      // Date.getMonth is zero-based and getYear counts from 1900, hence +1 and +1900. Example:
      // published 2019-06-10 gives mes_ld 6 and ano_ld 2019. In exercise 2019 with window 5..8 the
      // law keeps its default operation; with window 9..12 it is marked INCLUSAONAOSELECIONAR.
      int mes_ld = Util.extrairDate(l[1]).getMonth() + 1, ano_ld = Util.extrairDate(l[1]).getYear() + 1900;
     
      if((ano_ld < Global.exercicio || ano_ld > Global.exercicio || (mes_verificar_ini > mes_ld || mes_verificar_fim < mes_ld))) {
        ld.setOperacao(new Operacao(Operacao.Tipo.INCLUSAONAOSELECIONAR));
      }

      entradas.add(ld);
    }
  }

  /**
   * Repeats the program, unit and indicator walk of exportarProgramas with its own dedup map,
   * without the program checks. Each indicator that has a unit of measure becomes its own
   * CadastroIndicadores_ entry. Its query adds I.QUADRIMESTRE (k[8]) and the PPA's ANO1..ANO4
   * (k[9]..k[12]), moving ID_INDICADOR to k[13].
   */
  private void exportarCadastroIndicadores(List entradas) {
    Map<String, Set<Integer>> exportados = new HashMap<String, Set<Integer>>();
    for(Object obj : ppl) {
      if(obj instanceof ProgramaCadastro) {
        ProgramaCadastro prog = (ProgramaCadastro)obj;
        String sql = "SELECT distinct P.ID_PROGRAMA, null, " + getSqlModalidade("JUSTIFICA") + ", null, " + getSqlModalidade("OBJETIVO") + ", null," +
            "P.CLASSIFICACAO FROM PPA_PROGRAMA P\n" +
            "WHERE P.ID_PROGRAMA = " + Util.quotarStr(prog.getCodigoPrograma()) + " and P.ID_PPA = " + this.id_ppa;
        System.out.println(sql);
        Vector vProg = this.acesso.getMatrizPura(sql);
        log.setAndamento("Exportando programa(s)...");
        // A missing program is skipped here without a log item; exportarProgramas, which runs
        // earlier, logs the same case.
        if(vProg.isEmpty()) {
          continue;
        }
        for (int i = 0; i < vProg.size(); i++) {
          Object[] l = (Object[]) vProg.get(i);
          String numProg = Util.extrairStr(l[0]);
          if(exportados.containsKey(numProg)) {
            continue;
          }
          exportados.put(numProg, new HashSet<Integer>());
          sql = "SELECT distinct U.ID_TRIBUNAL AS UE, UO.ID_TRIBUNAL AS UO, O.ID_TRIBUNAL AS ORGAO\n" +
              "FROM PPA_PROGRAMA P\n" +
              "LEFT JOIN PPA_META M ON M.ID_PPA = P.ID_PPA AND M.ID_PROGRAMA = P.ID_PROGRAMA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n" +
              "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
              "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
              "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_PPA = U.ID_PPA\n" +
              "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
              "WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND P.ID_PPA = " + this.id_ppa +
              " AND P.ID_PROGRAMA = " + Util.quotarStr(l[0]) + this.where_programa +"\n" +
              "GROUP BY 1, 2, 3";
          System.out.println(sql);
          Vector<Object[]> vUnid = this.acesso.getVector(sql);
          for(Object[] unidade : vUnid) {
            sql = "SELECT distinct I.NOME, I.UND_MEDIDA, I.RECENTE, I.FUTURO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.QUADRIMESTRE, ppa.ANO1, ppa.ANO2, ppa.ANO3, ppa.ANO4, I.ID_INDICADOR FROM PPA_META M\n" +
                "INNER JOIN PPA_INDICADOR I on I.ID_META = M.ID_META\n" +
                "LEFT JOIN PPA_ACAO A ON A.ID_META = M.ID_META\n" +
                "LEFT JOIN PPA ppa ON ppa.ID_PPA = m.ID_PPA\n" +
                "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n" +
                "INNER JOIN PPA_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_PPA = U.ID_PPA\n" +
                "LEFT JOIN CONTABIL_ORGAO O ON UO.ID_ORGAO = O.ID_ORGAO\n" +
                " WHERE (A.INATIVO IS NULL OR A.INATIVO = 'N') AND (M.INATIVO IS NULL OR M.INATIVO = 'N') AND M.ID_META in (select ID_META from PPA_META where ID_PPA = " + this.id_ppa +
                " and ID_PROGRAMA = " + Util.quotarStr(l[0]) + ") and U.ID_TRIBUNAL = " + unidade[0] + " and UO.ID_TRIBUNAL = " + unidade[1] + " and O.ID_TRIBUNAL = " + unidade[2]+
                this.where_indicador + "\norder by I.ID_INDICADOR";
            Vector vIndic = this.acesso.getMatrizPura(sql);
            for (int j = 0; j < vIndic.size(); j++) {
              Object[] k = (Object[]) vIndic.get(j);
              int idIndicador = Util.extrairInteiro(k[13]);
              if(exportados.get(numProg).contains(idIndicador)) {
                continue;
              }
              exportados.get(numProg).add(idIndicador);
              Indicador_ indicador = new Indicador_();
              String unidadeMedida = Util.extrairStr(k[1]);
              String nome = Util.extrairStr(k[0]);
              // Here a missing unit of measure is only a warning (Atencao), while
              // exportarProgramas logs it as critical.
              if (unidadeMedida.length() == 0) {
                log.addLogItem("Programa", "Indicador sem unidade de medida.", "Programa: " + l[0], TipoItemLog.Atencao);
              } else {
                if (Global.exercicio > 2013) {
                  indicador.setCodigoIndicador(idIndicador);
                }
                indicador.setUnidadeMedida(unidadeMedida);
                indicador.setNomeIndicador(nome);

                int quadAtual;

                // Maps the inherited mes to its four-month period: 0 gives 0, 1-4 give 1, 5-8 give
                // 2, 9-12 give 3, and any other value gives -1.
                if(mes == 0) {
                  quadAtual = 0;
                } else if(mes <= 4) {
                  quadAtual = 1;
                } else if(mes <= 8) {
                  quadAtual = 2;
                } else if(mes <= 12) {
                  quadAtual = 3;
                } else {
                  quadAtual = -1;
                }

                int quadrimestre = Util.extrairInteiro(k[8]);

                // The entry is added before its operation is decided; setOperacao below changes
                // the same object already in the list.
                CadastroIndicadores_ cadastroIndicadores_ = new CadastroIndicadores_();
                cadastroIndicadores_.setNumeroPrograma(numProg);
                cadastroIndicadores_.getIndicador().add(indicador);
                entradas.add(cadastroIndicadores_);

                // Only indicators whose stored period equals the current one get an operation; the
                // rest keep their default. For a non-zero period the operation is INCLUSAO. For
                // period 0 the exercise is matched against ANO4, then ANO3, then ANO2, then ANO1.
                // INCLUSAO is set only when that year's forecast is positive and all earlier
                // forecasts are zero. Example: the exercise equals ANO3, PREV_ANO3 is 10 and
                // PREV_ANO1 and PREV_ANO2 are 0, so the result is INCLUSAO. A match on ANO1 gives
                // NAOEXPORTAR.
                if (quadrimestre == quadAtual) {
                  if (quadrimestre == 0) {
                    if (Util.extrairInteiro(k[12]) == Global.exercicio) {
                      if (Util.parseBrStrToDouble(k[7].toString()) > 0 && Util.parseBrStrToDouble(k[6].toString()) == 0 && Util.parseBrStrToDouble(k[5].toString()) == 0 && Util.parseBrStrToDouble(k[4].toString()) == 0) {
                        cadastroIndicadores_.setOperacao(new Operacao(Operacao.Tipo.INCLUSAO));
                      }
                    } else if (Util.extrairInteiro(k[11]) == Global.exercicio) {
                      if (Util.parseBrStrToDouble(k[6].toString()) > 0 && Util.parseBrStrToDouble(k[5].toString()) == 0 && Util.parseBrStrToDouble(k[4].toString()) == 0) {
                        cadastroIndicadores_.setOperacao(new Operacao(Operacao.Tipo.INCLUSAO));
                      }
                    } else if (Util.extrairInteiro(k[10]) == Global.exercicio) {
                      if (Util.parseBrStrToDouble(k[5].toString()) > 0 && Util.parseBrStrToDouble(k[4].toString()) == 0) {
                        cadastroIndicadores_.setOperacao(new Operacao(Operacao.Tipo.INCLUSAO));
                      }
                    } else if (Util.extrairInteiro(k[9]) == Global.exercicio) {
                      cadastroIndicadores_.setOperacao(new Operacao(Operacao.Tipo.NAOEXPORTAR));
                    }
                  }
                  else {
                    cadastroIndicadores_.setOperacao(new Operacao(Operacao.Tipo.INCLUSAO));
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Exports one Acao_ per distinct action number named by the ProgramaInterface items. An action
   * listed under several programs is exported once, through the exportados set.
   */
  private void exportarAcao(List entradas) {
    Set<Integer> exportados = new HashSet<Integer>();
    String sql = "SELECT distinct P.ID_PROJETO FROM PPA_ACAO A\n" +
        "INNER JOIN PPA_PROJETO P ON P.ID_PROJETO = A.ID_PROJETO AND P.ID_ORGAO = A.ID_ORGAO AND P.ID_PPA = A.ID_PPA\n" +
        "WHERE A.ID_PPA = " + this.id_ppa + this.where_acao;
    Map<Integer, String> mapa = new HashMap<Integer, String>();
    // Maps each project id with its dots removed to its masked form, e.g. "1.001" gives key 1001
    // for "1.001", so the plain action numbers from the PPL can be turned back into PPA_PROJETO
    // keys. Only projects passing where_acao enter the map.
    for(Object[] o : this.acesso.getVector(sql)) {
      mapa.put(new Integer(Util.desmascarar(".", o[0].toString()).trim()), o[0].toString());
    }
    for(Object obj : this.ppl) {
      if(obj instanceof ProgramaInterface) {
        ProgramaInterface p = (ProgramaInterface)obj;
        for(AcaoCadastro a : p.getAcoes()) {
          sql = "SELECT distinct P.ID_PROJETO, P.NOME, P.ID_ORGAO, null FROM PPA_ACAO A\n" +
              "INNER JOIN PPA_PROJETO P ON P.ID_PROJETO = A.ID_PROJETO AND P.ID_ORGAO = A.ID_ORGAO AND P.ID_PPA = A.ID_PPA\n" +
              "WHERE A.ID_PPA = " + this.id_ppa + " AND P.ID_PROJETO = " + Util.quotarStr(mapa.get(Integer.valueOf(a.getNumeroAcao())));
          Vector v = this.acesso.getMatrizPura(sql);
          log.setAndamento("Exportando ação(ões)...");
          // No project row for the action is logged as "1-" critical, and the next action is
          // processed.
          if(v.isEmpty()) {
            log.addLogItem("Cadastro da ação", "1-Ação não encontrada", "Ação: " + a.getNumeroAcao(), TipoItemLog.Critico);
            continue;
          }
          for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            int numAcao = Util.extrairInteiro(Util.desmascarar(".", l[0].toString()).trim());
            if(exportados.contains(numAcao)) {
              continue;
            }
            exportados.add(numAcao);
            System.out.println(Util.extrairStr(l[0]));
            Acao_ acao = new Acao_();
            acao.getAcaoGoverno().setNumeroAcao(numAcao);
            // The action type field receives the masked project id itself, trimmed.
            acao.getAcaoGoverno().setTipoAcao(Util.extrairStr(l[0]).toString().trim());
            // Goal and unit of measure come from the first indicator linked to this project and
            // organ (l[2]); either becomes "" when none exists.
            acao.setMetaAcao(this.getValorIndicador("NOME", Util.extrairStr(l[0]), this.id_ppa, Util.extrairStr(l[2])));
            acao.setNomeAcao(Util.extrairStr(l[1]));
            acao.setUnidadeMedidaAcao(this.getValorIndicador("UND_MEDIDA", Util.extrairStr(l[0]), this.id_ppa, Util.extrairStr(l[2])));
            // An empty name is logged as "2-" critical, but the action is still added.
            if(acao.getNomeAcao().equals("")) {
              log.addLogItem("Cadastro da ação", "2-Ação não encontrada", "Ação: " + a.getNumeroAcao(), TipoItemLog.Critico);
            }
            entradas.add(acao);
          }
        }
      }
    }
  }

  /**
   * Defaults atualizado to false, so legislation and law cutoffs cover the whole exercise year.
   */
  public ExportarCadastrosPlanejamento(Acesso acesso, List ppl, String id_orgao) {
    this(acesso, ppl, id_orgao, false);
  }

  public ExportarCadastrosPlanejamento(Acesso acesso, List ppl, String id_orgao, boolean atualizado) {
    this.ppl = ppl;
    this.id_orgao = id_orgao;
    this.acesso = acesso;
    this.atualizado = atualizado;
  }

  /**
   * Runs the whole export inside this.transacation's scope: any exception after the filters are
   * built rolls the transaction back, and the error is shown only if the log allows it.
   */
  @Override
  public void exportar() {
    // Without a PPL list nothing is exported, logged or stored.
    if(this.ppl == null) {
      return;
    }
    // where_mes always supplies the closing parenthesis of the subselect it is appended to. When
    // not atualizado it is just ")". When atualizado it adds a cutoff before that parenthesis:
    // laws in force by the end of the current four-month period of the exercise, or in any earlier
    // year.
    String where_mes = "";
    if(mes <= 4 && atualizado) {
      where_mes = "\nand (extract(month from L.DT_VIGOR) <= 4 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
    } else if(mes > 4 && mes <= 8 && atualizado) {
      where_mes = "\nand (extract(month from L.DT_VIGOR) <= 8 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
    } else if(mes > 8 && mes <= 12 && atualizado) {
      where_mes = "\nand (extract(month from L.DT_VIGOR) <= 12 and extract(year from L.DT_VIGOR) = " + Global.exercicio + " or extract(year from L.DT_VIGOR) < " + Global.exercicio + "))";
    } else {
      where_mes = ")";
    }
    // Keeps metas with no law, or whose REGFUNCAO and PROGRAMA equal the maximum among law-linked
    // metas of the same unit, function, program and PPA within the cutoff. The subselect already
    // requires the same REGFUNCAO and PROGRAMA as M, so each comparison holds when at least one
    // such law-linked row passes the cutoff.
    this.where_programa = "\nand (M.ID_LEI IS NULL OR M.ID_REGFUNCAO = " +
      "(select max(P.ID_REGFUNCAO) from PPA_META P \n" +
      "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI \n" +
      "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and \n" +
      "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")\n" +
      "and (M.ID_LEI IS NULL OR M.ID_PROGRAMA = " +
      "(select max(P.ID_PROGRAMA) from PPA_META P \n" +
      "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
      "where P.ID_UNIDADE = M.ID_UNIDADE and P.ID_REGFUNCAO = M.ID_REGFUNCAO and \n" +
      "P.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_PPA = M.ID_PPA " + where_mes + ")";
    // Keeps actions with no law, or the one with the highest ID_ACAO among law-linked rows of the
    // same project and PPA within the cutoff.
    this.where_acao = "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = " +
      "(select max(P.ID_ACAO) from PPA_ACAO P \n" +
      "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
      "where P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA " + where_mes + ")";
    // Keeps indicators with no law, or only the row whose law id is the highest for that indicator
    // id within the cutoff.
    this.where_indicador = "\nand (I.ID_LEI IS NULL OR I.ID_LEI = " +
        "(select max(PI.ID_LEI) from PPA_INDICADOR PI \n" +
        "inner join PPA_LEI L on L.ID_LEI = PI.ID_LEI\n" +
        "where PI.ID_INDICADOR = I.ID_INDICADOR " + where_mes + ")";

    this.msgAndamento = (validar ? "Validando " : "Exportando ");
    try {
      this.xstream = new XStream();
      this.prepararXStream(this.xstream);
      CadastroPlanejamento_ cadastros = new CadastroPlanejamento_(Global.exercicio);
      cadastros.getDescritor().setAnoExercicio(Global.exercicio);
      cadastros.getDescritor().setDataCriacaoXML(Util.parseDateToXML(new Date()));
      // The organ's ID_TRIBUNAL becomes the descriptor's entity and ID_SIAFI its municipality;
      // this query goes through the export transaction, not acesso.
      String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao);
      ResultSet rs;
      rs = this.transacao.createStatement().executeQuery(sql);
      rs.next();
      cadastros.getDescritor().setEntidade(rs.getInt(1));
      this.id_tribunal = cadastros.getDescritor().getEntidade();
      cadastros.getDescritor().setMunicipio(rs.getInt(2));
      cadastros.getDescritor().setTipoDocumento("PLAN-CADASTRO");
      rs.getStatement().close();
      // Budget cycles are four-year blocks starting in 2006, e.g. exercise 2019 falls in 2018-2021
      // and gets "4". Years outside 2006-2025 raise the unsupported-cycle error.
      if(Global.exercicio >= 2006 && Global.exercicio <= 2009) {
        cadastros.getDescritor().setCicloOrcamento("1");
      }
      else if(Global.exercicio >= 2010 && Global.exercicio <= 2013) {
        cadastros.getDescritor().setCicloOrcamento("2");
      }
      else if(Global.exercicio >= 2014 && Global.exercicio <= 2017) {
        cadastros.getDescritor().setCicloOrcamento("3");
      }
      else if(Global.exercicio >= 2018 && Global.exercicio <= 2021) {
        cadastros.getDescritor().setCicloOrcamento("4");
      }
      else if(Global.exercicio >= 2022 && Global.exercicio <= 2025) {
        cadastros.getDescritor().setCicloOrcamento("5");
      }
      else {
        Util.erro("Ciclo orçamentário não suportado pela versão do Syriria.", "");
      }

      // The same list object is attached to the descriptor, filled by the helpers and shown in the
      // dialog, so what the dialog shows is what gets serialized.
      List<CadastroSyriria> entradas = new ArrayList<CadastroSyriria>(100);
      cadastros.setEntradas(entradas);

      // Takes the first PPA with any of its four years equal to the exercise. When none exists,
      // get(0) throws and the user is told to check the PPA registration.
      sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR " +
        "ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio ;
      try {
        this.id_ppa = Util.extrairInteiro(this.acesso.getMatrizPura(sql).get(0)[0]);
      } catch(Exception e) {
        Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
      }

      // This call order fixes the order of entries in the XML and must stay after id_ppa and the
      // where_* filters are set.
      this.exportarLegislacao(entradas);
      this.exportarProgramas(entradas);
      this.exportarAcao(entradas);
      this.exportarCadastroIndicadores(entradas);

      log.setAndamento("Aguardando conferência...");

      // The user reviews the collected entries in this dialog before the XML is generated.
      DlgConferenciaCadastroSyriria dlg = new DlgConferenciaCadastroSyriria(null, entradas);
      dlg.setTitle(dlg.getTitle() + " - Órgão: " + Util.mascarar("##.##.##", this.id_orgao));
      dlg.setVisible(true);

      // Inicio guardar XML
      String xml = null;
      try {
        log.setAndamento("\nSalvando XML...");
        // U+0081 characters are removed, and the declaration states ISO-8859-1 to match the bytes
        // written to the file below.
        xml = this.xstream.toXML(cadastros);
        xml = xml.replaceAll("\\x81", "");
        xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xml;
      } catch (Exception e) {
        Util.erro("Falha ao gerar XML.", e);
      }

      // A validation run stops here, after the checks and the dialog, without writing the file or
      // the database row.
      if (!validar) {
        try {
          FileOutputStream fos = new FileOutputStream(caminho);
          byte[] xmlbytes = xml.getBytes("ISO-8859-1");
          try {
            fos.write(xmlbytes);
          } finally {
            fos.close();
          }
        } catch (FileNotFoundException ex) {
          Util.erro("Falha ao salvar XML.", ex);
        }

        // The archive timestamp comes from the database server through Firebird's one-row
        // RDB$DATABASE table.
        sql = "SELECT CURRENT_TIMESTAMP AS AGORA FROM RDB$DATABASE";
        rs = this.transacao.createStatement().executeQuery(sql);
        rs.next();
        Timestamp agora = rs.getTimestamp(1);
        rs.getStatement().close();

        // Stores the compressed XML with the organ, exercise, competence month and user name,
        // flagged as compressed ("S").
        sql = "insert into CONTABIL_TRIBUNAL_ARQUIVO" +
          " (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, OBSERVACAO, COMPACTADO)" +
          " values (?, ?, ?, ?, ?, ?, ?, ?)";
        PreparedStatement ps = this.transacao.prepareStatement(sql);
        ps.setTimestamp(1, agora);
        ps.setString(2, "CADASTROS PLANEJAMENTO");
        ps.setBytes(3, FrmBalancetesExportados.compactar(xml.getBytes()));
        ps.setString(4, Global.Orgao.id);
        ps.setInt(5, Global.exercicio);
        ps.setInt(6, Global.Competencia.mes);
        ps.setString(7, "Gerado por " + Global.Usuario.nome + ".");
        ps.setString(8, "S");
        ps.executeUpdate();
        ps.close();
        // The commit happens only after the file and the archive row are both written; any earlier
        // failure reaches the rollback below.
        this.transacao.commit();
      }
    } catch (Exception ex) {
      // If the rollback itself fails, the original exception's stack trace is printed instead.
      try {
        this.transacao.rollback();
      } catch (SQLException e) {
        ex.printStackTrace();
      }
      if(log.podeExibirErro()) {
        Util.erro("Falha ao exportar cadastro planejamento.", ex);
      }
    }
  }

  /**
   * Configura aliases, atributos e conversores do xstream para o cadastro de planejamento.
   *
   * @param xstream a instancia do xstream que deseja receber a formatação.
   */
  public static void prepararXStream(XStream xstream) {
    // Root and descriptor element names; the fields below get the "gen:" prefix as their XML
    // names.
    xstream.alias("CadastroPlanejamento", CadastroPlanejamento_.class);
    xstream.alias("Descritor", DescritorPlanejamento_.class);
    xstream.aliasField("gen:AnoExercicio", DescritorPlanejamento_.class, "AnoExercicio");
    xstream.aliasField("gen:TipoDocumento", DescritorPlanejamento_.class, "TipoDocumento");
    xstream.aliasField("gen:Entidade", DescritorPlanejamento_.class, "Entidade");
    xstream.aliasField("gen:Municipio", DescritorPlanejamento_.class, "Municipio");
    xstream.aliasField("gen:DataCriacaoXML", DescritorPlanejamento_.class, "DataCriacaoXML");
    xstream.aliasField("gen:CicloOrcamento", DescritorPlanejamento_.class, "CicloOrcamento");
    // Program, indicator and action element names; NumeroAcao and TipoAcao of the nested
    // action-of-government object also take the "gen:" prefix.
    xstream.alias("Programa", Programa_.class);
    xstream.alias("Indicador", Indicador_.class);
    xstream.alias("CadastroIndicadores", CadastroIndicadores_.class);
    xstream.alias("Acao", Acao_.class);
    xstream.aliasField("gen:NumeroAcao", AcaoGoverno_.class, "NumeroAcao");
    xstream.aliasField("gen:TipoAcao", AcaoGoverno_.class, "TipoAcao");
    // Implicit collections write list items directly under their owner with no wrapper element, so
    // each entry or indicator appears as a sibling node.
    xstream.addImplicitCollection(CadastroPlanejamento_.class, "Entradas");
    xstream.addImplicitCollection(Programa_.class, "Indicador");
    xstream.addImplicitCollection(CadastroIndicadores_.class, "Indicador");
    xstream.alias("LeisDecretos", LeisDecretos_.class);
    // Legislation fields take the "aux:" prefix.
    xstream.aliasField("aux:Numero", LegislacaoMunicipalComDatas_.class, "Numero");
    xstream.aliasField("aux:DataPublicacao", LegislacaoMunicipalComDatas_.class, "DataPublicacao");
    xstream.aliasField("aux:DataVigencia", LegislacaoMunicipalComDatas_.class, "DataVigencia");

    // ODS elements are named "Ods", with their goal list under "Metas"; the program's ods list is
    // written inline.
    xstream.aliasField("Metas", ODS.class, "metas");
    xstream.alias("Ods", ODS.class);
    xstream.addImplicitCollection(CadastroODS_.class, "Entradas");
    xstream.addImplicitCollection(Programa_.class, "ods");

    // These Attribute-typed fields are written as XML attributes rather than child elements.
    xstream.useAttributeFor("xmlns", Attribute.class);
    xstream.useAttributeFor("xmlns_aux", Attribute.class);
    xstream.useAttributeFor("xmlns_gen", Attribute.class);
    xstream.useAttributeFor("xmlns_xsi", Attribute.class);
    xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
    xstream.useAttributeFor("Modalidade", Attribute.class);
    xstream.useAttributeFor("Tipo", Attribute.class);
    // Java field names cannot contain ":", so underscore names are mapped to namespace names, e.g.
    // xmlns_aux becomes xmlns:aux.
    xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
    xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
    xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
    xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

    // Writes a ListMeta as one CodigoMeta child per MetaODS, e.g. goals 1 and 3 give two
    // CodigoMeta nodes with "1" and "3". unmarshal reads each child's text back into a MetaODS in
    // document order.
    xstream.registerConverter(new Converter() {
      public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext mc) {
        ListMeta lpp = (ListMeta)o;
        for (MetaODS cp : lpp) {
          writer.startNode("CodigoMeta");
          writer.setValue(cp.getCodigoMeta() + "");
          writer.endNode();
        }
      }

      public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext uc) {
        ListMeta lpp = new ListMeta();
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          MetaODS cp = new MetaODS();
          cp.setCodigoMeta(Util.extrairInteiro(reader.getValue()));
          lpp.add(cp);
          reader.moveUp();
        }
        return lpp;
      }

      public boolean canConvert(Class type) {
        return type.equals(ListMeta.class);
      }
    });

    // Handles Attribute values for the attribute mappings above.
    xstream.registerConverter(new AttributeConverter());
  }

  /**
   * Validation runs are allowed; in that mode exportar skips the file and the database write.
   */
  @Override
  public boolean suportaValidar() {
    return true;
  }

  /**
   * No report is offered for this export.
   */
  @Override
  public boolean suportaRelatorio() {
    return false;
  }

  /**
   * Label for this export, including its layout version tag.
   */
  @Override
  public String getDescricao() {
    return "Cadastros planejamento (ver. 2013A)";
  }

  /**
   * No month choice is offered, yet exportar and the helpers still read the inherited mes to pick
   * four-month periods.
   */
  @Override
  public boolean suportaMes() {
    return false;
  }
}
